/*
 * Runs one siege in a fresh game with the default config. The owner kills Alex, who is kicked and
 * then refused on rejoining; Bob then disconnects, and the printed chat must hold every line from
 * the start message to the raiders' cooldown. Each expected line is checked on its own with
 * contains, so the order of the lines is not checked.
 */
package com.obvolix.siege;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.obvolix.TestGame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J33 siege rules: a death knocks out (kick), rejoining is refused, a logout counts as out, the wiped team fails with a cooldown. */
class SiegeTest {
    @TempDir Path dir;

    @Test
    void deathsAndLogoutsKnockTheTeamOutAndTheFailedSiegeLeavesACooldown() {
        ObvolixGame game = TestGame.owner(dir);
        game.join("Alex", ObvolixGame.offlineUuid("Alex"));
        game.join("Bob", ObvolixGame.offlineUuid("Bob"));
        game.chat("/obvolix siege start raiders @a[name=!Owner]");
        // 30 damage from 20 health kills Alex, with the owner as the attacker.
        game.chat("/damage Alex 30 minecraft:player_attack by @s");
        game.tick();
        assertNull(game.server.getPlayerList().getPlayerByName("Alex"), "kicked");
        // A rejoin during the siege; the tick lets the server act on the login before the check.
        game.join("Alex", ObvolixGame.offlineUuid("Alex"));
        game.tick();
        assertNull(game.server.getPlayerList().getPlayerByName("Alex"), "refused until the siege ends");
        // A logout, not a death: the chat lines expect it to count Bob as out and leave zero
        // attackers, which fails the siege.
        game.server.getPlayerList().getPlayerByName("Bob").connection.disconnect(net.minecraft.network.chat.Component.literal("Disconnected"));
        game.tick();
        game.chat("/obvolix siege cooldowns");
        List<String> chat = game.minecraft.printed();
        for (String line : List.of("[chat] SIEGE STARTED — team raiders (Alex, Bob) vs Owner",
                "[chat] Alex was slain by Owner", "[chat] Alex is out of the siege — attackers: 1 left",
                "[chat] Bob logged out mid-siege — counts as out, attackers: 0 left",
                "[chat] SIEGE FAILED — team raiders is wiped. Bounty stays.", "[chat] Teams on cooldown:",
                "[chat]   - raiders  6d 23h left"))
            assertTrue(chat.contains(line), line + " in " + chat);
    }
}
