/*
 * Shares one booted game across the three tests. ready() clears zombies, waits out the shield and
 * its cooldown and sets health back to 20, so each test starts from the same state whatever ran
 * before.
 */
package com.obvolix.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.obvolix.TestGame;
import com.obvolix.attachment.ObvolixAttachments;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J13 Reflection Shield and J14 Full Counter, with the rules they rest on. */
class ShieldTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
    }

    /** A zombie 3 blocks away, coming for the player. */
    static LivingEntity zombie() {
        game.chat("/summon minecraft:zombie ~ ~ ~3");
        game.tick();
        return (LivingEntity) game.player.level().getEntities(game.player, game.player.getBoundingBox().inflate(8),
                e -> e instanceof LivingEntity && e.isAlive()).get(0);
    }

    /** Waits out the shield's cooldown and effect, as a player would. */
    static PlayerAbilityData ready() {
        game.chat("/kill @e[type=minecraft:zombie]");
        // The loop below polls every 20 ticks, so a test may start up to 19 ticks after the shield
        // becomes ready.
        PlayerAbilityData data = game.player.getData(ObvolixAttachments.ABILITY_DATA);
        while (data.isShieldActive() || data.isOnCooldown(AbilityType.REFLECTION_SHIELD, game.player.level().getGameTime())) game.tick(20);
        game.player.setHealth(20);
        return data;
    }

    @Test
    void shieldCancelsAZombiesHitsReflectsThemAndExpires() {
        PlayerAbilityData data = ready();
        TestGame.select(game, AbilityType.REFLECTION_SHIELD);
        game.key("R");
        game.tick();
        assertTrue(data.isShieldActive());
        LivingEntity zombie = zombie();
        int ticks = 0;
        // Stops once the zombie's health falls below 20, meaning a hit came back to it, or after
        // 180 ticks; ticks keeps the count.
        for (; ticks < 180 && zombie.getHealth() >= 20.0F; ticks++) game.tick(); // until it has struck
        assertEquals(20.0F, game.player.getHealth());
        assertTrue(zombie.getHealth() < 20.0F, "reflected hits");
        // Brings the time since the first zombie appeared to 200 ticks, after which the shield
        // must be off.
        game.tick(200 - ticks);
        assertFalse(data.isShieldActive());
        zombie();
        // With the shield gone, a fresh zombie hurts the player within 400 ticks.
        for (int i = 0; i < 400 && game.player.getHealth() >= 20.0F; i++) game.tick();
        assertTrue(game.player.getHealth() < 20.0F);
    }

    @Test
    void bigHitWithTheShieldOffStartsItAndCountersTheAttacker() {
        PlayerAbilityData data = ready();
        LivingEntity zombie = zombie();
        // Ten damage attributed to the zombie as a player attack, with no shield up beforehand.
        game.chat("/damage @s 10 minecraft:player_attack by @e[type=minecraft:zombie,limit=1]");
        assertEquals(20.0F, game.player.getHealth());
        // Starting from 20 health, falling below 1 means the counter dealt more than 19.
        assertTrue(zombie.getHealth() < 1.0F, "countered twice over: " + zombie.getHealth());
        assertTrue(data.isShieldActive());
        // Amplifier 1 is Resistance II.
        assertEquals(1, game.player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        assertTrue(game.player.hasEffect(MobEffects.GLOWING));
    }

    @Test
    void hitsWithoutALivingAttackerAreCancelledByTheShieldButNeverCountered() {
        PlayerAbilityData data = ready();
        // A fall of 8 with the shield off takes health from 20 to 12.
        game.chat("/damage @s 8 minecraft:fall");
        assertEquals(12.0F, game.player.getHealth());
        assertFalse(data.isShieldActive(), "a heavy hit with nobody behind it starts no counter");
        TestGame.select(game, AbilityType.REFLECTION_SHIELD);
        game.key("R");
        // 11 ticks let the shield come up before the next fall.
        game.tick(11);
        game.chat("/damage @s 8 minecraft:fall");
        // Health is still 12, so the second fall was cancelled in full.
        assertEquals(12.0F, game.player.getHealth());
    }
}
