/*
 * Reads the HUD as the list of strings drawn in the last frame, and drives the keys as a player
 * would: G cycles abilities until the wanted one is named, and R is pressed, held and released
 * through the keyboard handler. Both tests share one game, so select starts cycling from whatever
 * ability the previous test left selected.
 */
package com.obvolix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import com.obvolix.TestGame;

import net.minecraft.client.gui.GuiGraphics;
import start.ObvolixGame;

/** J34: the ability HUD layer as the owner sees it while using the keys. */
class HudTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    private static List<String> hud() {
        return game.minecraft.gameRenderer.lastFrame().hud().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    /** Presses G until the HUD names the ability. */
    private static void select(String ability) {
        // Presses G at most five times; if the name never appears, the assertion after the loop
        // fails and shows the current HUD.
        for (int i = 0; i < 5 && !hud().contains(ability); i++) {
            game.key("G");
            game.tick();
        }
        assertTrue(hud().contains(ability), hud().toString());
    }

    private static void r(int action) {
        // Uses the keyboard handler with raw GLFW codes, so press and release are separate events
        // and R can stay held across ticks instead of being tapped.
        game.minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_R, 0, action, 0);
    }

    @Test
    void chargeBarClimbsWhileRIsHeldAndGoesOnRelease() {
        select("Homing Skull");
        r(GLFW.GLFW_PRESS);
        // Ticks add up while R is held: level 1 shows after 10 ticks, level 2 after 30, and max
        // charge after 65.
        game.tick(10);
        assertTrue(hud().contains("Charging (L1)"), hud().toString());
        game.tick(20);
        assertTrue(hud().contains("Charging (L2)"), hud().toString());
        game.tick(35);
        assertTrue(hud().contains("MAX CHARGE"), hud().toString());
        r(GLFW.GLFW_RELEASE);
        game.tick(2);
        // Two ticks after release, no charge label may remain while the ability name is still on
        // the HUD.
        assertTrue(hud().stream().noneMatch(s -> s.startsWith("Charging") || s.equals("MAX CHARGE")), hud().toString());
        assertTrue(game.screen().contains("[hud] Homing Skull"));
    }

    @Test
    void speedThenShieldShowWhileTheyRunAndTheGuiHides() {
        select("Speed Burst");
        game.key("R");
        game.tick();
        assertTrue(hud().contains("SPEED"), hud().toString());
        // These 200 ticks outlast the speed effect, so its label must be gone.
        game.tick(200);
        assertFalse(hud().contains("SPEED"), hud().toString());
        select("Reflection Shield");
        game.key("R");
        game.tick();
        assertTrue(hud().contains("SHIELD"), hud().toString());
        // hideGui is the F1 switch; while it is set the frame records no HUD strings at all. It is
        // cleared again before the shield wears off, so the shield's end is still checked on a
        // visible HUD.
        game.minecraft.options.hideGui = true;
        game.tick();
        assertTrue(hud().isEmpty(), "F1 hides the HUD");
        game.minecraft.options.hideGui = false;
        game.tick(200);
        assertFalse(hud().contains("SHIELD"), hud().toString());
    }
}
