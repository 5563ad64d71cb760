/*
 * Runs one scenario in its own game. A 65-tick skull thrown at Alex, who holds a shield, kills
 * Alex and puts the shield on cooldown. The curse is still on Alex after respawning, so healing
 * adds nothing. A 5-tick skull thrown at a warden gives it Wither with amplifier 1.
 */
package com.obvolix.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.obvolix.TestGame;
import com.obvolix.attachment.ObvolixAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J21: skull hits curse players (no healing, kept through respawn), break their shields at higher charge, wither mobs. */
class SkullDebuffsTest {
    /**
     * An instance field, because the test boots its own game into its own temp directory.
     */
    @TempDir Path dir;

    /**
     * Holds R for the given number of ticks, then gives the skull 40 ticks to fly and hit.
     */
    static void fire(ObvolixGame game, int chargeTicks) {
        game.hold("R", chargeTicks);
        game.tick(40);
    }

    @Test
    void skullHitsCurseAndBreakShieldsOfPlayersAndWitherMobs() {
        ObvolixGame game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        ServerPlayer alex = game.join("Alex", ObvolixGame.offlineUuid("Alex"));
        game.chat("/tp Alex ~ ~ ~10");
        game.chat("/give Alex minecraft:shield");
        game.chat("/obvolix target player Alex");
        game.tick();
        fire(game, 65);
        assertTrue(game.minecraft.printed().contains("[chat] Alex was slain by Owner"));
        assertTrue(alex.getCooldowns().isOnCooldown(Items.SHIELD), "level 3 breaks the shield");

        ServerPlayer back = game.respawn("Alex");
        // isCursed takes the current game time, so the curse is checked as of now.
        assertTrue(back.getData(ObvolixAttachments.ABILITY_DATA).isCursed(back.level().getGameTime()));
        // Damage 5 from 20 health leaves 15. An allowed heal(4) would give 19, so still reading 15
        // shows the curse blocked it.
        game.chat("/damage Alex 5");
        back.heal(4);
        assertEquals(15.0F, back.getHealth(), "cursed: no healing");

        game.chat("/summon minecraft:warden ~ ~ ~12");
        game.chat("/obvolix target entity @e[type=minecraft:warden,limit=1]");
        // A 5-tick charge, far below the 65 used on Alex.
        fire(game, 5);
        Warden warden = game.player.level().getEntitiesOfClass(Warden.class, game.player.getBoundingBox().inflate(30)).get(0);
        // Amplifier 1 is Wither II in game terms.
        assertEquals(1, warden.getEffect(MobEffects.WITHER).getAmplifier());
    }
}
