/*
 * Writes hand-made TOML to the server config file, runs /obvolix reload in game, then checks both
 * the live config values and the text the reload wrote back. Each test shows one kind of
 * correction: numbers, enums, lists, unknown keys and a file that will not parse. All tests share
 * one game and one file, so the values checked are those of the latest reload only.
 */
package com.obvolix.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obvolix.TestGame;

import start.ObvolixGame;

/** How an edited server config is corrected when `/obvolix reload` reads it. */
class ConfigRulesTest {
    @TempDir static Path dir;
    static ObvolixGame game;
    static Path file;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        file = game.world.resolve("serverconfig/obvolix-server.toml");
    }

    /** Writes the file, reloads it in game, and returns what the file holds afterwards. */
    static String reload(String toml) throws Exception {
        // Overwrites the whole file, so nothing written by an earlier test remains as text.
        Files.writeString(file, toml);
        game.chat("/obvolix reload");
        // Reading the file after the reload shows what the reload wrote back, corrections
        // included.
        return Files.readString(file);
    }

    @Test
    void numbersOutOfRangeAreClampedAndWrongTypesGetTheDefault() throws Exception {
        // Each value breaks a rule: cooldown 5 is below its 40 minimum, duration and
        // fullCounterEnabled have the wrong type, 99.0 is above the multiplier's top, 5000000000
        // does not fit in an int, and "TRUE" is a string, not a boolean.
        String after = reload("[reflection_shield]\ncooldown = 5\nduration = \"long\"\nreflectMultiplier = 99.0\n"
                + "fullCounterEnabled = \"no\"\n[homing_skull]\nmaxActiveSkulls = 5000000000\nblockDamage = \"TRUE\"\n");
        // The cooldown is clamped to its minimum: 5 becomes 40.
        assertEquals(40, ObvolixConfig.SHIELD_COOLDOWN.get());
        // The string "long" is not a number, so duration gets its default of 200.
        assertEquals(200, ObvolixConfig.SHIELD_DURATION.get());
        // 99.0 is clamped down to the multiplier's top, 5.0.
        assertEquals(5.0, ObvolixConfig.SHIELD_REFLECT_MULTIPLIER.get());
        assertTrue(ObvolixConfig.FULL_COUNTER_ENABLED.get());
        // The too-large skull count ends up as 10.
        assertEquals(10, ObvolixConfig.MAX_ACTIVE_SKULLS.get());
        assertTrue(ObvolixConfig.BLOCK_DAMAGE.get());
        // The corrected values are also written back into the file as plain TOML values.
        assertTrue(after.contains("cooldown = 40") && after.contains("duration = 200") && after.contains("blockDamage = true"), after);
    }

    @Test
    void enumsMatchNamesIgnoringCase() throws Exception {
        // The lower-case name is matched to HOSTILE_MOBS.
        reload("[homing_skull]\ntrackingMode = \"hostile_mobs\"\n");
        assertEquals(ObvolixConfig.TargetMode.HOSTILE_MOBS, ObvolixConfig.TRACKING_MODE.get());
        // A name that matches no constant gives the default, BOTH, which is also written back in
        // quotes.
        String after = reload("[homing_skull]\ntrackingMode = \"ZOMBIES\"\n");
        assertEquals(ObvolixConfig.TargetMode.BOTH, ObvolixConfig.TRACKING_MODE.get());
        assertTrue(after.contains("trackingMode = \"BOTH\""), after);
    }

    @Test
    void listsDropRefusedElementsAndNonListsGetTheDefault() throws Exception {
        // The blank string and the number 7 are dropped, and the valid names keep their order.
        reload("[siege]\ndefenderNames = [\"alice\", \"  \", 7, \"bob\"]\n");
        assertEquals(List.of("alice", "bob"), ObvolixConfig.SIEGE_DEFENDER_NAMES.get());
        // An empty list is kept as empty, not replaced by the default.
        reload("[siege]\ndefenderNames = []\n");
        assertEquals(List.of(), ObvolixConfig.SIEGE_DEFENDER_NAMES.get());
        // A plain string where a list belongs gives back the whole default list.
        reload("[siege]\ndefenderNames = \"alice\"\n");
        assertEquals(List.of("defender_one", "defender_two"), ObvolixConfig.SIEGE_DEFENDER_NAMES.get());
    }

    @Test
    void unknownKeysAreRemovedAndABrokenFileFailsTheReloadKeepingValues() throws Exception {
        // Unknown keys, at the top level, in a known table or in an unknown table, are removed
        // from the file, while known values are kept.
        String after = reload("stray = 1\n[reflection_shield]\ncooldown = 600\nobsoleteKey = true\n[gone]\nx = 1\n");
        assertFalse(after.contains("stray") || after.contains("obsoleteKey") || after.contains("[gone]"), after);
        assertEquals(600, ObvolixConfig.SHIELD_COOLDOWN.get());

        // An unclosed table header makes the file unparsable: the reload fails, the value of 600
        // stays, and a failure line appears in chat.
        reload("[reflection_shield\ncooldown = 900\n");
        assertEquals(600, ObvolixConfig.SHIELD_COOLDOWN.get());
        assertTrue(game.minecraft.printed().stream().anyMatch(l -> l.startsWith("[chat] Obvolix: reload failed")),
                game.minecraft.printed().toString());
    }
}
