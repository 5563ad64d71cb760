/*
 * Counts the vertices drawn with the mod's lightning-trail render type in the last frame while
 * Speed Burst, Reflection Shield and the bodyguard run in turn on one shared game. The order
 * matters: each effect must have ended, bringing the count back to 0, before the next one starts.
 */
package com.obvolix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obvolix.TestGame;

import net.minecraft.client.gui.GuiGraphics;
import start.ObvolixGame;

/** J36: the speed lightning trail and the shield vortex draw while they run and stop after; the sentinel zone sphere. */
class TrailsTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    private static int trail() {
        return game.minecraft.gameRenderer.lastFrame().vertices().getOrDefault("obvolix_lightning_trail", 0);
    }

    /**
     * Does not fail when the name never appears; the loop simply stops after five G presses.
     */
    private static void select(String ability) {
        for (int i = 0; i < 5 && game.minecraft.gameRenderer.lastFrame().hud().stream().map(GuiGraphics.DrawnString::text)
                .noneMatch(ability::equals); i++) {
            game.key("G");
            game.tick();
        }
    }

    @Test
    void speedTrailShieldVortexAndSentinelZoneDraw() {
        assertEquals(0, trail());
        select("Speed Burst");
        game.key("R");
        game.tick();
        assertEquals(0, trail(), "no trail while standing still");
        // Three one-block teleports move the player, and that is enough to produce a trail where
        // standing still gave none.
        for (int i = 0; i < 3; i++) game.chat("/tp @s ~1 ~ ~");
        game.tick();
        assertTrue(trail() > 0, "the trail behind the moving player");
        // These 200 ticks outlast the effect, so the count must fall back to 0.
        game.tick(200);
        assertEquals(0, trail(), "speed over, trail gone");

        select("Reflection Shield");
        game.key("R");
        game.tick();
        assertTrue(trail() > 0, "the shield vortex");
        game.tick(200);
        assertEquals(0, trail(), "shield over");

        // The bodyguard comes last because its zone sphere keeps drawing and would hold the count
        // above 0 for any later check.
        game.chat("/obvolix bodyguard spawn");
        game.tick();
        assertTrue(trail() > 0, "the sentinel's zone sphere around its anchor");
    }
}
