/*
 * Shares one booted game between both tests, so the player, effects and Sanctuary's cooldown carry
 * from one test to the other.
 */
package com.obvolix.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.obvolix.TestGame;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J17 Sanctuary: a lethal hit on the owner is nullified; then its cooldown. */
class SanctuaryTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
    }

    @Test
    void lethalHitIsNullifiedAndThePlayerHealedBuffedAndHeldWhileNearbyMobsArePushedAway() {
        game.chat("/summon minecraft:zombie ~ ~ ~4");
        game.tick(5); // it walks at the player
        Entity zombie = game.player.level().getEntitiesOfClass(Zombie.class, game.player.getBoundingBox().inflate(5)).get(0);
        // 30 damage exceeds the player's 20 health, so without Sanctuary this hit kills.
        game.chat("/damage @s 30");
        assertTrue(game.minecraft.printed().contains("[chat] [Obvolix] SANCTUARY has saved you. Cooldown: 600s"));
        assertEquals(20.0F, game.player.getHealth());
        // Amplifier 9 is Resistance level 10.
        assertEquals(9, game.player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        assertTrue(game.player.hasEffect(MobEffects.REGENERATION) && game.player.hasEffect(MobEffects.MOVEMENT_SPEED));
        // A positive dot product means the zombie's velocity points away from the player.
        assertTrue(zombie.getDeltaMovement().dot(zombie.position().subtract(game.player.position())) > 0, "pushed away");
        game.tick();
        assertTrue(zombie.distanceTo(game.player) > 4, "carried off by the push: " + zombie.distanceTo(game.player));
        double x = game.player.getX();
        game.chat("/tp @s ~5 ~ ~");
        game.tick();
        // While the hold lasts, the teleport is undone by the next tick.
        assertEquals(x, game.player.getX(), 1e-6, "held in place");
        // About 253 ticks after the hit the hold has ended, so the next teleport sticks.
        game.tick(250);
        game.chat("/tp @s ~5 ~ ~");
        game.tick();
        assertEquals(x + 5, game.player.getX(), 1e-6, "free again");
    }

    @Test
    void onCooldownALethalHitKills() {
        // This hit starts Sanctuary if the first test has not, and the 260 ticks outlast the hold,
        // so the kill below meets the cooldown either way.
        game.chat("/damage @s 30");
        game.tick(260);
        game.chat("/kill @s");
        assertTrue(game.player.isDeadOrDying());
        assertTrue(game.minecraft.printed().contains("[chat] Owner died"));
        // No Resistance means Sanctuary did not fire on this death.
        assertFalse(game.player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
    }
}
