/*
 * Checks the client FX engine end to end: a salvo command or hand-built SpawnFxS2C payloads reach
 * the client and become effects. The test counts the engine's live effects by simple class name,
 * reading its private static LIVE list by reflection, and it reads vertex counts from the last
 * frame. Each test calls ObvolixFxEngine.clear() first, because the list is static and outlives a
 * single test.
 */
package com.obvolix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obvolix.TestGame;
import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.obvolix.network.payload.SpawnFxS2C;

import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import start.ObvolixGame;

/** J35: FX bursts the server sends become live client effects that tick, draw and die; the payload's mapping (issue 3). */
class FxEngineTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    @SuppressWarnings("unchecked")
    private static List<ObvolixFx> live() throws ReflectiveOperationException {
        // LIVE is a private static field, so it is read reflectively with a null receiver; the
        // cast to List of ObvolixFx is unchecked.
        var field = ObvolixFxEngine.class.getDeclaredField("LIVE");
        field.setAccessible(true);
        return (List<ObvolixFx>) field.get(null);
    }

    private static int drawn(String renderType) {
        return game.minecraft.gameRenderer.lastFrame().vertices().getOrDefault(renderType, 0);
    }

    @Test
    void salvoBurstsBecomeLiveEffectsThatDrawThenDie() throws Exception {
        ObvolixFxEngine.clear();
        game.chat("/obvolix salvo");
        game.tick();
        // At least 3 + 50 + 30 = 83 effects are required rather than exactly that many, because
        // the skulls launched by the salvo add effects of their own.
        assertTrue(live().size() >= 3 + 50 + 30, "BURST x3, SPARK_BLUE x50, RUNE x30: " + live().size());
        assertEquals(30, live().stream().filter(fx -> fx.getClass().getSimpleName().equals("RuneFx")).count());
        assertTrue(drawn("obvolix_lightning_trail") > 0);
        assertTrue(drawn("particles") > 0, "the mod's particle providers made the trail particles");
        String screen = game.screen();
        assertTrue(screen.contains("[particle] obvolix:light_trail_purple"), screen);
        game.tick(200);
        // Only RuneFx and BurstFx must be gone after 200 ticks; effects of other classes may still
        // be alive.
        assertTrue(live().stream().noneMatch(fx -> fx.getClass().getSimpleName().matches("RuneFx|BurstFx")),
                "the salvo's runes and bursts have died (the skulls still in flight keep adding their own smoke)");
    }

    private static long count(String fxClass) throws ReflectiveOperationException {
        return live().stream().filter(fx -> fx.getClass().getSimpleName().equals(fxClass)).count();
    }

    @Test
    void kindIsReadUnsignedModuloTheTypesAndCountIsKept() throws Exception {
        ObvolixFxEngine.clear();
        Vec3 at = new Vec3(0, 70, 3);
        // Three payloads go out in one call: kind 200 with a count of 7, then kind 26 twice, with
        // counts of 0 and 2.
        PacketDistributor.sendToPlayer(game.player, new SpawnFxS2C((byte) 200, at, Vec3.ZERO, 7, 0f),
                new SpawnFxS2C((byte) 26, at, Vec3.ZERO, 0, 0f), new SpawnFxS2C((byte) 26, at, Vec3.ZERO, 2, 1f));
        game.tick();
        // Together the three assertions show that the kind byte is masked rather than
        // sign-extended before the modulo by 17, and that the count is used as sent. Kind 26 gives
        // 26 mod 17 = 9.
        assertEquals(7, count("NukeRingFx"), "200 read unsigned: 200 % 17 = 13, NUKE_RING");
        assertEquals(0, count("NukeFlashFx"), "read signed (-56) it would have been NUKE_FLASH");
        // Only the second kind-26 payload yields effects, so the two CloudFx both come from its
        // count of 2.
        assertEquals(2, count("CloudFx"), "26 wraps to 9, CLOUD; a count of 0 spawns none");
    }
}
