/*
 * Opens the Sentinel's screen by right-clicking the owner's sentinel with an empty hand, then
 * changes the radius and whitelist and saves. Boot places a sentinel with radius 16 and brings in
 * Bob to add to its whitelist. The changes are checked through the action bar line on save and
 * through /obvolix sentinel list.
 */
package com.obvolix.entity;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.obvolix.TestGame;
import com.obvolix.client.gui.SentinelConfigScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J30: the Sentinel screen, opened by the owner's empty-hand right-click, edited and saved. */
class SentinelScreenTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        // The owner's one sentinel, radius 16, is the target of every interact below.
        game.chat("/obvolix sentinel place 16");
        game.join("Bob", ObvolixGame.offlineUuid("Bob"));
        game.tick();
    }

    /**
     * Copies the lines printed while action runs, so the returned list no longer tracks printed().
     */
    private static List<String> printedBy(Runnable action) {
        int before = game.minecraft.printed().size();
        action.run();
        return List.copyOf(game.minecraft.printed().subList(before, game.minecraft.printed().size()));
    }

    @Test
    void ownerSetsRadiusAndWhitelistOnTheScreenAndSaves() {
        // The Nether Star given in boot sits in slot 0, so slot 1 leaves the hand empty.
        game.slot(1);
        assertTrue(game.interact("obvolix:bodyguard"));
        game.tick();
        assertInstanceOf(SentinelConfigScreen.class, game.minecraft.screen);

        // Half way along the slider sets the radius to 33, as the saved message and the list both
        // show.
        assertTrue(game.slide(0.5));
        assertTrue(game.type("Bob"));
        assertTrue(game.click("+ Add"));
        List<String> lines = printedBy(() -> {
            assertTrue(game.click("Save"));
            game.tick(2);
        });
        assertNull(game.minecraft.screen);
        // Saving closes the screen and reports the new radius with one name added and none
        // removed.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[actionbar] [Obvolix] Sentinel updated — radius 33b, whitelist +1/-0")), lines.toString());

        String list = printedBy(() -> game.chat("/obvolix sentinel list")).toString();
        // The list shows that the radius and the one whitelisted name reached the sentinel.
        assertTrue(list.contains("radius=33 whitelist=1"), list);

        game.interact("obvolix:bodyguard"); // the drawn [-] beside Bob takes him off
        game.tick(5); // one apply per 250 ms
        assertTrue(game.click("[-]"));
        game.click("Save");
        game.tick(2);
        list = printedBy(() -> game.chat("/obvolix sentinel list")).toString();
        // After the [-] and Save, the sentinel's whitelist is empty again.
        assertTrue(list.contains("whitelist=0"), list);
    }

    @Test
    void aHeldItemOpensNoScreenAndAnUnchangedSaveSendsNothing() {
        // Slot 0 holds the Nether Star, and with it in hand no screen opens.
        game.slot(0);
        game.interact("obvolix:bodyguard");
        game.tick();
        assertNull(game.minecraft.screen, "the star is in hand");

        game.slot(1);
        game.interact("obvolix:bodyguard");
        game.tick();
        // The screen is saved without any change.
        List<String> lines = printedBy(() -> {
            game.click("Save");
            game.tick(2);
        });
        assertNull(game.minecraft.screen);
        // An unchanged save closes the screen but prints nothing to the action bar.
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("[actionbar]")), lines.toString());
    }
}
