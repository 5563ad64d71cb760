/*
 * Drives the client renderer through a charged skull, the bodyguard and a bodyguard lance, reading
 * the last frame's vertex counts, which are keyed by render type and texture, to show that each
 * one was drawn. One game is shared and the steps run in order, each adding to what the world
 * already holds.
 */
package com.obvolix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obvolix.TestGame;

import start.ObvolixGame;

/** J39: the mod's entity renderers draw the visible client copies into the recorder. */
class EntityRenderersTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    private static Map<String, Integer> drawn() {
        return game.minecraft.gameRenderer.lastFrame().vertices();
    }

    @Test
    void skullBodyguardWithItsEmissiveLayerAndLanceDraw() {
        // Holding R for 70 ticks gives a fully charged skull, and one more tick puts its client
        // copy into a frame.
        game.hold("R", 70);
        game.tick();
        assertTrue(drawn().getOrDefault("entity_translucent[minecraft:textures/entity/wither/wither_invulnerable.png]", 0) > 0,
                "a charged skull in flight: " + drawn());
        // After 200 more ticks no render type that names a wither texture may remain, so the skull
        // has stopped being drawn.
        game.tick(200);
        assertFalse(drawn().keySet().stream().anyMatch(t -> t.contains("wither")), "the skull is gone: " + drawn());

        game.chat("/obvolix bodyguard spawn");
        game.tick();
        // The body pass and the eyes pass must each report exactly 144 vertices.
        assertEquals(144, drawn().get("entity_cutout_no_cull[obvolix:textures/entity/bodyguard/bodyguard.png]"));
        assertEquals(144, drawn().get("eyes[obvolix:textures/entity/bodyguard/bodyguard_emissive.png]"), "the emissive layer");
        // The bodyguard already draws into the lightning-trail render type, so the count is taken
        // before the lance, and only an increase is required.
        int withoutLance = drawn().getOrDefault("obvolix_lightning_trail", 0);
        game.chat("/summon obvolix:bodyguard_lance ~ ~1 ~4");
        game.tick();
        assertTrue(drawn().getOrDefault("obvolix_lightning_trail", 0) > withoutLance, "the lance shard");
    }
}
