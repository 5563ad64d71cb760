/*
 * Presses the ability, bodyguard-mode and help keys as the owner with a Nether Star, and checks
 * the HUD, the client ability state, the server data and the help screen. Text is read from the
 * last frame the renderer drew: the HUD list or the open screen's strings. The client selection in
 * ClientAbilityState is static and shared by all tests, so a test that needs a given ability
 * presses G until it is selected.
 */
package com.obvolix.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.obvolix.TestGame;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData.BodyguardTargetMode;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.client.ability.ClientAbilityState;
import com.obvolix.client.gui.ObvolixHelpScreen;
import com.obvolix.entity.HomingSkullEntity;
import com.obvolix.entity.ObvolixBodyguardEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J11 (G), J19 (\), J20 (J): the keys as the owner presses them, with a Nether Star. */
class KeysTest {
    /**
     * The four ability names in the order G steps through them on the HUD.
     */
    private static final List<String> CYCLE = List.of("Homing Skull", "Reflection Shield", "Speed Burst", "Mass Skull Salvo (/obvolix salvo)");
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    /** What the last frame drew: the HUD, or the open screen. */
    private static List<String> hud() {
        // Each string drawn on the HUD in the last frame, as plain text.
        return game.minecraft.gameRenderer.lastFrame().hud().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    private static List<String> screenText() {
        return game.minecraft.gameRenderer.lastFrame().screen().drawnStrings().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    /** The lines printed while {@code action} runs. */
    private static List<String> printedBy(Runnable action) {
        int before = game.minecraft.printed().size();
        action.run();
        List<String> all = game.minecraft.printed();
        return new ArrayList<>(all.subList(before, all.size()));
    }

    @Test
    void gCyclesTheSelectedAbilityThroughTheFourOnTheHud() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            game.key("G");
            game.tick();
            // Keeps the first HUD string that is one of the four ability names; orElseThrow fails
            // if none was drawn.
            shown.add(hud().stream().filter(CYCLE::contains).findFirst().orElseThrow());
        }
        // The first press may land on any of the four, so the expected order starts from wherever
        // it landed.
        int start = CYCLE.indexOf(shown.get(0));
        // The index wraps at 4: starting at 2, the expected indices are 2, 3, 0, 1.
        for (int i = 0; i < 4; i++) assertEquals(CYCLE.get((start + i) % 4), shown.get(i));
    }

    @Test
    void gDuringAChargeCancelsItSoTheReleaseFiresNothing() {
        // Presses G until Homing Skull is selected, whatever an earlier test left.
        while (ClientAbilityState.selectedAbility != AbilityType.HOMING_SKULL) {
            game.key("G");
            game.tick();
        }
        game.press("R");
        // Holding R for 30 ticks reaches the L2 charge level shown on the HUD.
        game.tick(30);
        assertTrue(hud().contains("Charging (L2)"), hud().toString());
        // G is pressed while R is still held, so the charge is cancelled before the release.
        game.key("G");
        game.release("R");
        game.tick(3);
        // -1 means no charge is running.
        assertEquals(-1L, ClientAbilityState.chargeStartTick);
        // No skull exists within 64 blocks, so the release fired nothing.
        assertTrue(game.player.serverLevel().getEntitiesOfClass(HomingSkullEntity.class, game.player.getBoundingBox().inflate(64)).isEmpty());
    }

    @Test
    void backslashCyclesTheBodyguardTargetModeAndPassiveDropsTheTarget() {
        game.chat("/obvolix bodyguard spawn");
        game.tick();
        ObvolixBodyguardEntity guard = game.player.serverLevel().getEntitiesOfClass(ObvolixBodyguardEntity.class,
                game.player.getBoundingBox().inflate(16)).get(0);
        var data = game.player.getData(ObvolixAttachments.ABILITY_DATA);
        // Presses the key at most 4 times until the server reports BOTH, so the loop ends even if
        // that mode is never reached.
        for (int i = 0; i < 4 && data.getBodyguardTargetMode() != BodyguardTargetMode.BOTH; i++) {
            game.key("\\");
            game.tick();
            game.tick(2); // the server takes one mode change per 100 ms
        }
        // The zombie is spawned directly, not by command, 4 blocks along x from the owner.
        Zombie zombie = EntityType.ZOMBIE.create(game.player.serverLevel());
        zombie.setPos(game.player.getX() + 4, 64, game.player.getZ());
        game.player.serverLevel().addFreshEntity(zombie);
        // The target is set by hand so the next mode change has a target to drop.
        guard.setTarget(zombie);

        List<String> lines = printedBy(() -> {
            // From BOTH the next press changes the mode to PASSIVE.
            game.key("\\");
            game.tick();
        });
        assertEquals(BodyguardTargetMode.PASSIVE, data.getBodyguardTargetMode());
        assertTrue(lines.contains("[actionbar] [Obvolix] Bodyguard: PASSIVE (follow only, no engage)"), lines.toString());
        // Going PASSIVE clears the bodyguard's current target.
        assertNull(guard.getTarget());
    }

    @Test
    void jOpensTheHelpScreenWithKeyNamesAndItsButtonsWhichTakeTheKeys() {
        game.key("J");
        game.tick();
        assertInstanceOf(ObvolixHelpScreen.class, game.minecraft.screen);
        List<String> text = screenText();
        // The help screen shows its two buttons and the key names in brackets.
        assertTrue(text.containsAll(List.of("Open Config", "Close", "[G]", "[R]", "[H]", "[J]")), text.toString());

        var selected = ClientAbilityState.selectedAbility;
        game.key("G");
        game.tick();
        // With the screen open, G goes to the screen and leaves the selected ability as it was.
        assertEquals(selected, ClientAbilityState.selectedAbility, "keys go to the open screen");

        assertTrue(game.click("Close"));
        assertNull(game.minecraft.screen);
        // J opens the screen again and Escape closes it, so no screen is left open.
        game.key("J");
        game.esc();
        assertNull(game.minecraft.screen);
    }
}
