/*
 * Checks the server config file the game writes on start, then edits it on disk and reloads it to
 * see a new Reflection Shield cooldown take effect on the next cast. A second test opens the
 * config screen from the help screen and checks its rows and how it returns to the help screen.
 * Both tests share one game, whose owner holds a Nether Star given during boot, and they read
 * config values that either test may have changed.
 */
package com.obvolix.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.obvolix.TestGame;
import com.obvolix.client.gui.ObvolixHelpScreen;
import com.obvolix.util.ObvolixAccess;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.ModConfigSpec;
import start.ObvolixGame;

/** J2 (server config file, reload) and J3 (config screen from the help screen). */
class ConfigJobsTest {
    @TempDir static Path dir;
    static ObvolixGame game;
    static Path file;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        // The server config sits in the world folder's serverconfig directory.
        file = game.world.resolve("serverconfig/obvolix-server.toml");
        game.chat("/give @s minecraft:nether_star");
        game.tick();
        // The client's copy of the inventory is not synced by the stand-in yet: the key handler checks it.
        if (!ObvolixAccess.hasNetherStar(game.minecraft.player)) game.minecraft.player.getInventory().add(new ItemStack(Items.NETHER_STAR));
    }

    static CommentedConfig read() {
        CommentedConfig data = TomlFormat.newConfig();
        // Parses into an empty config; THROW_ERROR makes a missing file fail the test instead of
        // giving empty data.
        TomlFormat.instance().createParser().parse(file, data, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
        return data;
    }

    @Test
    void j2_fileHasDefaults_reloadChangesNextShieldCooldown() throws Exception {
        CommentedConfig data = read();
        for (ModConfigSpec.ConfigValue<?> v : ObvolixConfig.SPEC.getValues()) {
            // Enum values are written to the file by name, so an enum default such as BOTH is
            // compared with the string "BOTH".
            Object def = v.getDefault() instanceof Enum<?> e ? e.name() : v.getDefault();
            assertEquals(def, data.get(v.getPath()), String.join(".", v.getPath()));
        }
        String text = Files.readString(file);
        // The value sits under its comment and range lines, each indented with a tab in the
        // [reflection_shield] table.
        assertTrue(text.contains("[reflection_shield]") && text.contains("#Cooldown in ticks\n\t#Range: 40 ~ 2400\n\tcooldown = 400"), text);

        // 1200 ticks is one minute of cooldown.
        data.set(List.of("reflection_shield", "cooldown"), 1200);
        TomlFormat.instance().createWriter().write(data, file, WritingMode.REPLACE);
        // Writing the file alone does not change the live value; 400 is kept until the reload
        // command runs.
        assertEquals(400, ObvolixConfig.SHIELD_COOLDOWN.get(), "not re-read before the reload");
        game.chat("/obvolix reload");
        assertTrue(game.minecraft.printed().contains("[chat] Obvolix: server config reloaded."), game.minecraft.printed().toString());

        // One G press, from the selection the game starts with, lands on Reflection Shield.
        game.key("G"); // select Reflection Shield
        game.key("R"); // raise it
        game.tick(2);
        game.chat("/obvolix status");
        String status = String.join("\n", game.minecraft.printed());
        // 1200 ticks at 20 ticks a second is 60 seconds; two ticks after casting the status shows
        // 59 or 60 depending on rounding, with an optional colour code in front.
        assertTrue(status.matches("(?s).*reflection_shield: (§c)?(59|60)s.*"), status);
    }

    @Test
    void j3_helpScreenOpensConfigScreen_listsEntries_escReturns() {
        game.key("J");
        Screen help = game.minecraft.screen;
        assertInstanceOf(ObvolixHelpScreen.class, help);
        // Open Config must exist and be clickable on the help screen, and clicking it swaps in the
        // configuration screen.
        assertTrue(game.click("Open Config"));
        assertInstanceOf(ConfigurationScreen.class, game.minecraft.screen);

        // One tick runs so the configuration screen has drawn before its text is read.
        game.tick();
        String shown = game.screen();
        // The cooldown row is built from the live value, since the other test may already have
        // reloaded it to 1200.
        for (String row : List.of("reflection_shield", "cooldown = " + ObvolixConfig.SHIELD_COOLDOWN.get(), "trackingMode = BOTH",
                "defenderNames = [defender_one, defender_two]", "Done")) {
            assertTrue(shown.contains("[screen]   text \"" + row + "\""), shown);
        }

        game.esc();
        // assertSame proves Escape goes back to the same help screen object, not a new one.
        assertSame(help, game.minecraft.screen);
        game.click("Open Config");
        // Done returns to the help screen just as Escape does.
        assertTrue(game.click("Done"));
        assertSame(help, game.minecraft.screen);
        // Closes the help screen so no screen is left open.
        game.esc();
    }
}
