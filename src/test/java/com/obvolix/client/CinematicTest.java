package com.obvolix.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.obvolix.TestGame;
import com.obvolix.client.ability.ClientAbilityState;
import com.obvolix.client.cinematic.CinematicState;
import com.obvolix.client.event.EventPosePlayer;
import com.obvolix.mixin.client.CameraInvoker;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.GameRenderer.Frame;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J37 charge cinematic, J38 resurrection cinematic, and the mixins they rest on. */
class CinematicTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    /** The rendered player's pose line ("Owner: right arm x y z, left arm x y z", degrees) from the last frame. */
    private static String pose() {
        // Only the first pose line is read, the owner's.
        return game.minecraft.gameRenderer.lastFrame().playerPoses().get(0);
    }

    @Test
    void aLaunchKicksTheViewUpThenItSettles() {
        game.chat("/tp @s ~ ~ ~ 0 20");
        // Waits out the cooldown left by earlier tests in this class.
        game.tick(25);
        game.hold("R", 41); // level 2: a 5.1-degree kick
        // Looking up lowers the pitch, so the kick shows as the smallest pitch seen. It must drop
        // below 17.5, at least 2.5 degrees above the starting 20.
        float highest = 20;
        for (int i = 0; i < 4; i++) {
            game.tick();
            highest = Math.min(highest, game.minecraft.gameRenderer.lastFrame().pitch());
        }
        assertTrue(highest < 17.5F, "kicked up: " + highest);
        game.tick(10);
        assertEquals(20, game.minecraft.gameRenderer.lastFrame().pitch(), 0.5, "settled");
    }

    @Test
    void holdingRPlaysTheChargeCinematic() {
        game.hold("R", 70); // level 3 after 60 ticks, then the intensity ramps up in 6
        Frame frame = game.minecraft.gameRenderer.lastFrame();
        assertTrue(frame.detached(), "forced third person");
        // 4 + 6 = 10 blocks from the eye to the camera.
        assertEquals(10.0, frame.cameraPos().distanceTo(game.minecraft.player.getEyePosition(1.0F)), 1e-3,
                "4 blocks of third person plus the 6-block cinematic zoom");
        assertArrayEquals(new float[] {0.759F, 0.613F, 0.730F}, frame.fog(), 1e-3F, "fog tinted toward the charge red");
        assertEquals("Owner: right arm -155 0 -25, left arm -155 0 25", pose(), "both arms raised in the charge pose");
        game.tick(20); // released: the skull flies, the cinematic fades
        assertEquals(CameraType.FIRST_PERSON, game.minecraft.options.getCameraType());
    }

    @Test
    void aResurrectionBlendsTheCrossPose() {
        game.key("F5"); // third person: the player is drawn
        game.tick();
        String plain = "Owner: right arm -18 0 0, left arm 0 0 0"; // standing still, the star in the right hand
        assertEquals(plain, pose());
        game.key("F5"); // in front, then first person again
        game.key("F5");
        // 30 damage is more than the 20 health, so only the save keeps the owner alive.
        game.chat("/damage @s 30"); // lethal: Sanctuary saves the owner and the resurrection cinematic plays
        game.tick(12);
        assertTrue(game.minecraft.gameRenderer.lastFrame().detached(), "switched to third person from first");
        assertTrue(game.minecraft.gameRenderer.lastFrame().fov() < 60.0F, "FOV punch");
        game.tick(8);
        assertEquals("Owner: right arm 0 0 90, left arm 0 0 -90", pose(), "arms out in the cross");
        game.tick(240);
        assertEquals(CameraType.FIRST_PERSON, game.minecraft.options.getCameraType(), "first person again when it ends");
        // Two more F5 presses come round to first person again, which the other tests expect.
        game.key("F5");
        game.tick();
        assertEquals(plain, pose(), "back to the plain pose");
        game.key("F5");
        game.key("F5");
        game.tick();
    }

    /** In a world whose game time is past 2^24 ticks, the throw's progress keeps the fraction of a tick. */
    @Test
    void throwProgressKeepsTheFractionOfATickInAnOldWorld() {
        // Past 2^24 (16,777,216) a float cannot hold half a tick. Here 20,000,006.5 − 20,000,001 =
        // 5.5 ticks, and the expected 0.55 is 5.5 over 10 ticks.
        CinematicState.LOCAL_THROW_START_TICK = 20_000_001L;
        try {
            assertEquals(0.55F, CinematicState.throwProgressFor(game.minecraft.player, 20_000_006.5), 1e-4F);
        } finally {
            // −1 clears the throw start so the other tests see no throw.
            CinematicState.LOCAL_THROW_START_TICK = -1L;
        }
    }

    /** The start applied the mixins: the arm poses post EventPosePlayer (a pose source is active), the camera has its invoker. */
    @Test
    void mixinsAreApplied() {
        List<Boolean> posed = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener((EventPosePlayer e) -> posed.add(e.isLeftArm()));
        PlayerModel<Player> model = new PlayerModel<>(game.minecraft.getEntityModels().bakeLayer(ModelLayers.PLAYER), false);
        // An active speed burst is the pose source that makes the arms post the event. It is reset
        // in the finally block, even if the pose call throws.
        ClientAbilityState.speedActive = true;
        try {
            model.setupAnim(game.minecraft.player, 0, 0, 0, 0, 0);
        } finally {
            ClientAbilityState.speedActive = false;
        }
        assertEquals(List.of(false, true), posed, "right arm, then left arm");

        Camera camera = new Camera();
        double before = camera.getPosition().z;
        ((CameraInvoker) camera).obvolix$move(-((CameraInvoker) camera).obvolix$getMaxZoom(2.0F), 0, 0);
        assertEquals(before - 2.0, camera.getPosition().z, 1e-6, "moved 2 blocks back along the view (yaw 0 looks to +Z)");
    }
}
