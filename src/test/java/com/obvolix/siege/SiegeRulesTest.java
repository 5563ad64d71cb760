/*
 * Runs a siege with kickOnDeath switched off in the server config and reloaded. Bob dying from the
 * console does not count against the raiders, and Alex killed by the owner stays online but out. A
 * hit from the out attacker leaves the owner's health alone while a hit from the live one lands,
 * and the owner disconnecting ends the siege. After reconnecting, a second siege checks that the
 * owner killed by Bob is kicked while the siege goes on with defender_one.
 */
package com.obvolix.siege;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.obvolix.TestGame;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** Siege rules with kickOnDeath off: only opponents' kills count, the knocked-out deal no damage, the owner leaving hands the win over. */
class SiegeRulesTest {
    @TempDir Path dir;

    @Test
    void knockedOutAttackersStayOnlineButHarmlessAndTheOwnerLeavingEndsIt() throws Exception {
        ObvolixGame game = TestGame.owner(dir);
        Path config = game.world.resolve("serverconfig/obvolix-server.toml");
        // Edits the world's server config text in place before the reload. The replace only
        // changes anything if the file holds exactly "kickOnDeath = true".
        Files.writeString(config, Files.readString(config).replace("kickOnDeath = true", "kickOnDeath = false"));
        game.chat("/obvolix reload");
        game.join("Alex", ObvolixGame.offlineUuid("Alex"));
        game.join("Bob", ObvolixGame.offlineUuid("Bob"));
        game.chat("/obvolix siege start raiders @a[name=!Owner]");

        // Bob dies from the console, not at an opponent's hand, so it must not count as a
        // knock-out.
        game.console("/kill Bob");
        game.respawn("Bob");
        game.chat("/damage Alex 30 minecraft:player_attack by @s");
        game.tick();
        assertNotNull(game.server.getPlayerList().getPlayerByName("Alex"), "not kicked");
        game.respawn("Alex");
        // Two raiders minus Alex leaves one alive.
        assertEquals(1, SiegeManager.active().attackersAlive(), "Bob's own death did not count; Alex is out");

        // From 20 health, Alex's 3 damage is dropped; after 11 ticks Bob's 3 lands, leaving 17.
        game.console("/damage Owner 3 minecraft:mob_attack by Alex");
        assertEquals(20.0F, game.player.getHealth());
        game.tick(11);
        game.console("/damage Owner 3 minecraft:mob_attack by Bob");
        assertEquals(17.0F, game.player.getHealth());

        game.player.connection.disconnect(Component.literal("Disconnected"));
        game.tick();
        assertFalse(SiegeManager.isLive());
        // Alex's knock-out line is checked only now, against all chat printed so far.
        assertTrue(game.minecraft.printed().contains("[chat] Alex is out of the siege — attackers: 1 left"));

        // The owner killed by an attacker is out and kicked (kickDefenders); that kick's logout is no win
        // while another defender is still in.
        game.reconnect();
        // defender_one joins before the new siege starts, and the check at the end expects it to
        // be the one defender left.
        game.join("defender_one", ObvolixGame.offlineUuid("defender_one"));
        game.chat("/obvolix siege start raiders Bob");
        // 30 damage from 20 health kills the owner, with Bob as the attacker.
        game.console("/damage Owner 30 minecraft:player_attack by Bob");
        game.tick();
        assertNull(game.server.getPlayerList().getPlayer(game.player.getUUID()), "kicked");
        assertTrue(SiegeManager.isLive() && SiegeManager.active().defendersAlive() == 1, "defender_one fights on");
    }
}
