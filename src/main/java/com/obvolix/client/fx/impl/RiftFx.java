/*
 * Draws a camera-facing textured portal quad. Its texture steps once through a grow sequence and
 * then loops an idle sequence, both chosen from the effect's age. Texture locations are built once
 * in the static block and indexed by currentTexture. render gets a render type for that texture
 * and writes two triangles into a buffer from the client's shared buffer source, not the passed-in
 * consumer. It then flushes that batch itself before every return. Alpha stays full until the last
 * fifth of life, then eases to zero.
 */
package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.render.ObvolixRenderTypes;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Portal FX — plays grow animation then loops idle portal animation.
 *
 * Grow animation: portal_grow_0..9 at 2 ticks/frame  (frames 0-9, plays once)
 * Idle animation: portal_idle_0..2 at 3 ticks/frame  (frames 0-2, loops)
 *
 * Drawn as a 6x6 world-space billboard centred at spawn pos.
 */
public class RiftFx extends ObvolixFx {

    private static final int   LIFE            = 50;
    private static final float HALF_SIZE       = 3.0f;  // 6x6 blocks total

    // grow: 10 frames x 2 ticks = 20 ticks
    // idle: remaining 30 ticks at 3 ticks/frame
    private static final int GROW_TICKS           = 20;
    /**
     * The 10 grow frames at 2 ticks each fill exactly GROW_TICKS.
     */
    private static final int GROW_TICKS_PER_FRAME = 2;
    private static final int IDLE_TICKS_PER_FRAME = 3;

    private static final int IDLE_FRAME_COUNT = 3;
    private static final int GROW_FRAME_COUNT = 10;

    // Pre-build all ResourceLocations once — avoid allocations every frame.
    // Grow frames: portal_grow_0..9
    private static final ResourceLocation[] GROW_TEXTURES = new ResourceLocation[GROW_FRAME_COUNT];
    // Idle frames: portal_idle_0..2
    private static final ResourceLocation[] IDLE_TEXTURES = new ResourceLocation[IDLE_FRAME_COUNT];

    static {
        for (int i = 0; i < GROW_FRAME_COUNT; i++) {
            GROW_TEXTURES[i] = ResourceLocation.fromNamespaceAndPath("obvolix",
                "textures/fx/portal/portal_grow_" + i + ".png");
        }
        for (int i = 0; i < IDLE_FRAME_COUNT; i++) {
            IDLE_TEXTURES[i] = ResourceLocation.fromNamespaceAndPath("obvolix",
                "textures/fx/portal/portal_idle_" + i + ".png");
        }
    }

    public RiftFx(Vec3 pos, Vec3 vel) {
        // The supplied velocity is discarded so the portal stays at its spawn point, and HALF_SIZE
        // is passed as the size.
        super(pos, Vec3.ZERO, LIFE, new float[]{1f, 1f, 1f, 1f}, HALF_SIZE);
    }

    @Override
    public void tick() {
        super.tick();
    }

    private ResourceLocation currentTexture() {
        if (age < GROW_TICKS) {
            // age / 2 maps ages 0..19 onto frames 0..9. The clamp keeps the index in range if
            // GROW_TICKS and the frame counts disagree.
            int frame = Mth.clamp(age / GROW_TICKS_PER_FRAME, 0, GROW_FRAME_COUNT - 1);
            return GROW_TEXTURES[frame];
        } else {
            // Idle frames start from frame 0 at age 20 and cycle every 9 ticks. For example, age
            // 35 gives idleAge 15, 15 / 3 = 5, and 5 % 3 = frame 2.
            int idleAge = age - GROW_TICKS;
            return IDLE_TEXTURES[(idleAge / IDLE_TICKS_PER_FRAME) % IDLE_FRAME_COUNT];
        }
    }

    @Override
    public void render(VertexConsumer ignored, Matrix4f matrix, Vec3 cam, float pt) {
        Minecraft mc = Minecraft.getInstance();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        RenderType rt = ObvolixRenderTypes.getCMEyes(currentTexture());
        VertexConsumer vc2 = buffers.getBuffer(rt);

        // Fade out last 20% of lifetime (smoothstep)
        float t     = lifeProgress(pt);
        float alpha;
        if (t < 0.8f) {
            alpha = 1f;
        } else {
            // u rescales t from 0.8..1 onto 0..1, and alpha is 1 minus smoothstep(u). For example,
            // t = 0.9 gives u = 0.5 and alpha 0.5.
            float u = (t - 0.8f) / 0.2f;
            alpha = 1f - u * u * (3f - 2f * u);
        }
        if (alpha <= 0.001f) { buffers.endBatch(rt); return; }

        // The quad is placed at pos itself. If the camera sits on that point there is no facing
        // direction, so nothing is drawn.
        Vec3 toCam = cam.subtract(pos);
        if (toCam.lengthSqr() < 1e-6) { buffers.endBatch(rt); return; }

        // Crossing world up with the direction to the camera gives a horizontal axis. It vanishes
        // when the camera is straight above or below, so +X is used instead.
        Vec3 right = new Vec3(0, 1, 0).cross(toCam);
        if (right.lengthSqr() < 1e-6) right = new Vec3(1, 0, 0);
        right = right.normalize().scale(HALF_SIZE);
        // up is perpendicular to both the view direction and right, so the quad faces the camera
        // and tilts when seen from above.
        Vec3 up = toCam.cross(right);
        if (up.lengthSqr() < 1e-6) up = new Vec3(0, 1, 0);
        up = up.normalize().scale(HALF_SIZE);

        float cx = (float) pos.x, cy = (float) pos.y, cz = (float) pos.z;
        // The corners are bottom-left, bottom-right, top-right and top-left in the right/up frame.
        // Each reaches HALF_SIZE along both axes, so the quad spans 6 blocks.
        float x1 = (float)(cx - right.x - up.x),  y1 = (float)(cy - right.y - up.y),  z1 = (float)(cz - right.z - up.z);
        float x2 = (float)(cx + right.x - up.x),  y2 = (float)(cy + right.y - up.y),  z2 = (float)(cz + right.z - up.z);
        float x3 = (float)(cx + right.x + up.x),  y3 = (float)(cy + right.y + up.y),  z3 = (float)(cz + right.z + up.z);
        float x4 = (float)(cx - right.x + up.x),  y4 = (float)(cy - right.y + up.y),  z4 = (float)(cz - right.z + up.z);

        // Triangles 1-2-3 and 1-3-4 cover the quad. v is 1 on the bottom edge and 0 on the top,
        // which keeps the texture upright.
        emit(vc2, matrix, x1,y1,z1, 0f,1f, alpha);
        emit(vc2, matrix, x2,y2,z2, 1f,1f, alpha);
        emit(vc2, matrix, x3,y3,z3, 1f,0f, alpha);

        emit(vc2, matrix, x1,y1,z1, 0f,1f, alpha);
        emit(vc2, matrix, x3,y3,z3, 1f,0f, alpha);
        emit(vc2, matrix, x4,y4,z4, 0f,0f, alpha);

        buffers.endBatch(rt);
    }

    private static void emit(VertexConsumer vc, Matrix4f m,
                              float x, float y, float z,
                              float u, float v, float alpha) {
        // Colour stays white so only alpha varies. Full-bright light keeps the portal unaffected
        // by world lighting, and the normal is a fixed +Y.
        vc.addVertex(m, x, y, z)
          .setColor(1f, 1f, 1f, alpha)
          .setUv(u, v)
          .setOverlay(OverlayTexture.NO_OVERLAY)
          .setLight(LightTexture.FULL_BRIGHT)
          .setNormal(0f, 1f, 0f);
    }
}
