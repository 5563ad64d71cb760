/*
 * Boots a game whose player is not the owner and compares everything printed to chat for two
 * commands. It then runs a siege command from the console while capturing standard error.
 * System.err is restored in a finally block, so later output is not lost even if the command
 * throws.
 */
package com.obvolix.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** /obvolix refuses an op who is not the owner; the console passes the gate but a siege needs an online defender. */
class CommandAccessTest {
    @TempDir Path dir;

    @Test
    void nonOwnerOpIsRefusedAndConsoleSiegeNeedsDefenders() {
        // The player gets a name, its offline UUID and a fresh world under the temp dir, with no
        // owner setup.
        ObvolixGame game = ObvolixGame.boot("Intruder", ObvolixGame.offlineUuid("Intruder"), dir.resolve("world"));
        int before = game.minecraft.printed().size();
        game.chat("/obvolix status");
        game.chat("/give @s minecraft:nether_star");
        List<String> seen = game.minecraft.printed().subList(before, game.minecraft.printed().size());
        // /obvolix fails with Minecraft's unknown-command error, exactly as if the command did not
        // exist for this player, while vanilla /give succeeds, which shows the player does hold op
        // rights.
        assertEquals(List.of("[chat] Unknown or incomplete command, see below for error", "[chat] obvolix status<--[HERE]",
                "[chat] Gave 1 [item.minecraft.nether_star] to Intruder"), seen);

        PrintStream err = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setErr(new PrintStream(console, true));
        try {
            // The console's reply lands on standard error, which is why the stream is swapped for
            // the duration of this call.
            game.console("/obvolix siege start red Intruder");
        } finally {
            System.setErr(err);
        }
        assertTrue(console.toString().contains("Nobody from the defending team is online."), console.toString());
    }
}
