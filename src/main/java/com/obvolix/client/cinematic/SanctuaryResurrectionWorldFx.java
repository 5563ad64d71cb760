/*
 * Draws a spinning, camera-facing textured quad above each player who has a resurrection entry,
 * once per frame at the after-translucent-blocks stage. onRenderLevel filters players by entry
 * presence, unfinished progress and visible intensity, then hands each one to renderHalo.
 * renderHalo derives position, lift, bob, pulse, spin and alpha from the entry's timing, and
 * addHaloVertex writes each corner with that colour. All quads share the frame's buffer source,
 * which is flushed once after the loop.
 */
package com.obvolix.client.cinematic;

import com.obvolix.config.ObvolixConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Floating golden halo over a resurrecting player's head. The halo rises with
 * the resurrection progress, bobs gently during the hold phase, pulses in size
 * and fades in and out with the pose intensity.
 */
@EventBusSubscriber(modid = "obvolix", value = Dist.CLIENT)
public class SanctuaryResurrectionWorldFx {

    /**
     * Vanilla beacon beam texture, drawn through the beacon-beam render type with translucency on.
     */
    private static final ResourceLocation HALO_TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/beacon_beam.png");

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Every other stage returns here, so halos are emitted once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        long now = mc.level.getGameTime();

        Camera camera = mc.gameRenderer.getMainCamera();
        Vec3 cam = camera.getPosition();

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();

        for (Player p : mc.level.players()) {
            ClientResurrectionState.Entry entry = ClientResurrectionState.get(p.getUUID());
            if (entry == null) continue;
            float progress = entry.progress(now, partialTick);
            // Progress of 1 or more means the resurrection is done, so no halo is drawn.
            if (progress >= 1.0f) continue;
            float intensity = entry.poseFactor(progress);
            // Halos with near-zero intensity would be invisible and are skipped.
            if (intensity <= 0.001f) continue;
            renderHalo(p, partialTick, intensity, now, cam, poseStack, buffers, dispatcher);
        }

        // Flushes the queued halo quads; without this they would not be drawn at this stage.
        buffers.endBatch();
    }

    private static void renderHalo(Player p, float partialTick, float intensity, long now,
                                   Vec3 cam, PoseStack poseStack,
                                   MultiBufferSource.BufferSource buffers,
                                   EntityRenderDispatcher dispatcher) {
        ClientResurrectionState.Entry entry = ClientResurrectionState.get(p.getUUID());
        if (entry == null) return;
        // Interpolates between last and current tick positions so the halo tracks the player
        // smoothly between ticks.
        double px = Mth.lerp(partialTick, p.xo, p.getX());
        double py = Mth.lerp(partialTick, p.yo, p.getY());
        double pz = Mth.lerp(partialTick, p.zo, p.getZ());
        double riseHeight = ObvolixConfig.SANCTUARY_RESURRECTION_RISE_HEIGHT.get();
        // Base rides head level, lifts along the rise, then bobs during hold.
        float p01 = entry.progress(now, partialTick);
        double liftY = riseHeight * entry.riseFactor(p01);
        if (entry.phase(p01) == ClientResurrectionState.Phase.HOLD) {
            float ageInTicks = entry.elapsedTicks(now, partialTick);
            // Bob of ±0.06 blocks scaled by intensity, with a period of about 63 ticks (2π / 0.1).
            liftY += Mth.cos(ageInTicks * 0.1f) * 0.06f * intensity;
        }
        // Roughly head height plus lift plus a 0.35 gap; with rise height 1.0 and rise factor 0.5
        // the anchor is py + 2.65.
        double anchorY = py + 1.8 + liftY + 0.35;

        float ageInTicks = entry.elapsedTicks(now, partialTick);
        // Pulses ±10% at 0.15 rad per tick and scales by intensity, so the halo shrinks to nothing
        // as intensity fades.
        float scale = (1.0f + Mth.sin(ageInTicks * 0.15f) * 0.1f) * intensity;

        poseStack.pushPose();
        poseStack.translate(px - cam.x, anchorY - cam.y, pz - cam.z);
        // Camera orientation billboards the quad toward the viewer, and the 180° yaw turns its
        // front to face them.
        poseStack.mulPose(dispatcher.cameraOrientation());
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f));
        // Spins 1.125° per tick, one full turn every 320 ticks.
        poseStack.mulPose(Axis.ZP.rotationDegrees(ageInTicks * 1.125f));

        // At scale 1 the quad is 1.1 blocks across.
        float half = scale * 0.55f;
        float r = 1.0f, g = 0.92f, b = 0.62f;
        // Intensity 1 gives alpha 240 and 0.5 gives 120.
        int a = (int) (intensity * 240) & 0xFF;
        // Packs to RGB 255, 234, 158 after truncation.
        int argb = (a << 24) | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);

        VertexConsumer vc = buffers.getBuffer(RenderType.beaconBeam(HALO_TEXTURE, true));
        Matrix4f m = poseStack.last().pose();
        addHaloVertex(vc, m, -half, -half, 0f, 1f, argb);
        addHaloVertex(vc, m, -half,  half, 0f, 0f, argb);
        addHaloVertex(vc, m,  half,  half, 1f, 0f, argb);
        addHaloVertex(vc, m,  half, -half, 1f, 1f, argb);

        poseStack.popPose();
    }

    /**
     * Unpacks the ARGB int per vertex; full-bright light keeps the halo unaffected by world
     * lighting, and the normal points along local +Z.
     */
    private static void addHaloVertex(VertexConsumer vc, Matrix4f mat, float x, float y, float u, float v, int color) {
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        vc.addVertex(mat, x, y, 0.0f)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(0.0f, 0.0f, 1.0f);
    }

}
