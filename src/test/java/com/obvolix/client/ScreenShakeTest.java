/*
 * Looks at screen shake from the client side: ScreenShakeEntity copies are found in a box in the
 * client level, and the camera's roll in the last frame shows whether a shake is being applied.
 * The second test spawns shakes directly on the server and traces getShakeAmount through its hold,
 * its fade and its fall-off with distance.
 */
package com.obvolix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obvolix.TestGame;
import com.obvolix.entity.ScreenShakeEntity;

import net.minecraft.world.phys.AABB;
import start.ObvolixGame;

/** J32: screen shake entities shake the client's camera, then go; and the shake amount's course (issue 4). */
class ScreenShakeTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    private static List<ScreenShakeEntity> clientShakes() {
        // A fixed box from −100 to 100 horizontally and −100 to 200 vertically; shakes outside it
        // are not counted, so the tests keep them near the player.
        return game.minecraft.level.getEntitiesOfClass(ScreenShakeEntity.class, new AABB(-100, -100, -100, 100, 200, 100));
    }

    @Test
    void skullLaunchShakesTheCameraUntilTheShakeEntityIsGone() {
        game.hold("R", 70);
        game.tick();
        ScreenShakeEntity shake = clientShakes().get(0);
        assertEquals(15.5f, shake.getRadius(), 1e-4, "level 3: radius 8 + 3 * 2.5, synched to the client copy");
        assertNotEquals(0f, game.minecraft.gameRenderer.lastFrame().roll());
        // Within the next 15 ticks the server discards the shake, the client copy goes with it,
        // and the roll returns to exactly 0.
        game.tick(15);
        assertTrue(clientShakes().isEmpty());
        assertTrue(shake.isRemoved());
        assertEquals(0f, game.minecraft.gameRenderer.lastFrame().roll());
    }

    @Test
    void amountHoldsForTheDurationThenFadesAndFallsOffWithDistance() {
        var p = game.player.position();
        // As the assertions use them, the arguments are: position, radius 10, magnitude 0.5, a
        // 10-tick hold and a 10-tick fade. One shake sits 5 blocks along +x from the player and
        // the other 12 blocks along +z.
        ScreenShakeEntity.spawn(game.server.overworld(), p.add(5, 0, 0), 10f, 0.5f, 10, 10);
        ScreenShakeEntity.spawn(game.server.overworld(), p.add(0, 0, 12), 10f, 0.5f, 10, 10);
        game.tick(5);
        List<ScreenShakeEntity> shakes = clientShakes();
        assertEquals(2, shakes.size());
        ScreenShakeEntity near = shakes.stream().filter(s -> s.distanceTo(game.minecraft.player) < 6).findFirst().orElseThrow();
        ScreenShakeEntity far = shakes.stream().filter(s -> s != near).findFirst().orElseThrow();
        // The amount falls off linearly: 0.5 × (1 − 5/10) = 0.25 at 5 blocks, while the shake 12
        // blocks away lies beyond radius 10 and gives 0.
        assertEquals(0.25f, near.getShakeAmount(game.minecraft.player, 0f), 1e-4, "magnitude 0.5 at half the radius");
        assertEquals(0f, far.getShakeAmount(game.minecraft.player, 0f), "outside the radius");
        game.tick(10);
        // At tick 15, five ticks into the 10-tick fade, the amount is 0.25 × (1 − 5/10) = 0.125; a
        // partial tick of 0.5 gives 0.25 × (1 − 5.5/10) = 0.1125.
        assertEquals(0.125f, near.getShakeAmount(game.minecraft.player, 0f), 1e-4, "half way through the fade");
        assertEquals(0.1125f, near.getShakeAmount(game.minecraft.player, 0.5f), 1e-4, "the partial tick moves the fade on");
        game.tick(5);
        // At tick 20 the fade is complete and the amount is 0; one more tick lets the server's
        // removal reach the client.
        assertEquals(0f, near.getShakeAmount(game.minecraft.player, 0f));
        game.tick();
        assertTrue(clientShakes().isEmpty(), "the server discards them after duration + fade, the copies follow");
    }
}
