// Stand-in for Minecraft's GameRenderer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

/**
 * Renders one frame as a recorder: camera at the viewed entity's eyes with the angles, FOV and fog colour that the
 * ViewportEvent / ComputeFovModifierEvent listeners leave; visible entities through their renderers; the level stages
 * posted in their order with the particles between; the hand events; then the HUD layers and the open screen drawn
 * into a recording GuiGraphics. What the frame drew is kept as {@link #lastFrame()}.
 */
public class GameRenderer {
    /** The options' default field of view, in degrees. */
    private static final float BASE_FOV = 70.0F;
    /** A clear day's fog colour in the overworld. */
    private static final float[] DAY_FOG = {0.75F, 0.85F, 1.0F};
    private static final int FULL_BRIGHT = 0xF000F0;
    static final RenderType PARTICLES = RenderType.create("particles", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 256,
            false, true, RenderType.CompositeState.builder().createCompositeState(false));

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    @Nullable private Frame lastFrame;

    /** What one frame showed. */
    public record Frame(Vec3 cameraPos, float yaw, float pitch, float roll, boolean detached, float fov, float[] fog,
                        Map<String, Integer> vertices, List<GuiGraphics.DrawnString> hud, @Nullable GuiGraphics screen,
                        List<String> playerPoses) {
    }

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    @Nullable
    public Frame lastFrame() {
        return lastFrame;
    }

    /** One frame: the level (when there is one) and then the GUI. */
    public void render(DeltaTracker deltaTracker) {
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        if (level == null || player == null) {
            lastFrame = null; // no level: nothing of it is shown
            return;
        }
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        buffers.resetCounts();

        // Camera, FOV, angles, fog.
        CameraType cameraType = minecraft.options.getCameraType();
        mainCamera.setup(level, player, !cameraType.isFirstPerson(), cameraType.isMirrored(), partialTick);
        float fovModifier = NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, 1.0F)).getNewFovModifier();
        // Starts from 70 whatever the options say, unlike Minecraft, which starts from the
        // player's field of view setting.
        float fov = BASE_FOV * fovModifier;
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(mainCamera, partialTick,
                mainCamera.getYRot(), mainCamera.getXRot(), mainCamera.getRoll()));
        mainCamera.setAnglesInternal(angles.getYaw(), angles.getPitch(), angles.getRoll());
        ViewportEvent.ComputeFogColor fog = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(mainCamera, partialTick,
                DAY_FOG[0], DAY_FOG[1], DAY_FOG[2]));

        // Entities, then the stages with the particles between.
        PoseStack poseStack = new PoseStack();
        Vec3 cam = mainCamera.getPosition();
        minecraft.getEntityRenderDispatcher().prepare(level, mainCamera, null);
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == mainCamera.getEntity() && !mainCamera.isDetached()) continue;
            double x = Mth.lerp(partialTick, entity.xOld, entity.getX());
            double y = Mth.lerp(partialTick, entity.yOld, entity.getY());
            double z = Mth.lerp(partialTick, entity.zOld, entity.getZ());
            if (!entity.shouldRenderAtSqrDistance(cam.distanceToSqr(new Vec3(x, y, z)))) continue;
            float yaw = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
            // Every entity is drawn at full light, unlike Minecraft, which uses the light at the
            // entity.
            minecraft.getEntityRenderDispatcher().render(entity, x - cam.x, y - cam.y, z - cam.z, yaw, partialTick, poseStack, buffers, FULL_BRIGHT);
        }
        buffers.endBatch();
        // Only these three stages are posted; NeoForge's renderer also posts others, such as after
        // the sky, the entities and the whole level.
        postStage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, deltaTracker);
        minecraft.particleEngine.render(buffers.getBuffer(PARTICLES), mainCamera, partialTick);
        buffers.endBatch(PARTICLES);
        postStage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, deltaTracker);
        postStage(RenderLevelStageEvent.Stage.AFTER_WEATHER, poseStack, deltaTracker);
        if (cameraType.isFirstPerson() && !minecraft.options.hideGui) {
            for (InteractionHand hand : InteractionHand.values()) {
                NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, new PoseStack(), buffers, FULL_BRIGHT, partialTick));
                buffers.endBatch();
            }
        }
        buffers.endBatch();

        // The HUD, then the open screen.
        GuiGraphics hud = new GuiGraphics(minecraft, buffers);
        minecraft.gui.render(hud, deltaTracker);
        GuiGraphics screen = null;
        if (minecraft.screen != null) {
            screen = new GuiGraphics(minecraft, buffers);
            minecraft.screen.render(screen, 0, 0, partialTick);
        }
        buffers.endBatch();

        Map<String, Integer> vertices = new LinkedHashMap<>();
        buffers.drawnVertexCounts().forEach((type, count) -> vertices.merge(type.toString(), count, Integer::sum));
        lastFrame = new Frame(cam, mainCamera.getYRot(), mainCamera.getXRot(), mainCamera.getRoll(), mainCamera.isDetached(), fov,
                new float[] {fog.getRed(), fog.getGreen(), fog.getBlue()}, vertices, hud.drawnStrings(), screen,
                minecraft.getEntityRenderDispatcher().getRenderer(player) instanceof net.minecraft.client.renderer.entity.player.PlayerRenderer players
                        ? players.takeDrawn() : List.of());
    }

    private void postStage(RenderLevelStageEvent.Stage stage, PoseStack poseStack, DeltaTracker deltaTracker) {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, deltaTracker));
    }
}
