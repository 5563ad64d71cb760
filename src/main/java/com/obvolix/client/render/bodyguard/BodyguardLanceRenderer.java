/*
 * Draws the bodyguard's lance projectile as a small spinning octahedron made of colored triangles
 * in the lightning trail render type. Each frame, render works out a spin angle and a pulsing
 * alpha from the entity's age plus partial tick. renderShard then rotates six unit axis points
 * about Y, scales them, and emits eight triangles through emitTri. The pose stack is pushed and
 * popped around this geometry before the base class's render runs.
 */
package com.obvolix.client.render.bodyguard;

import com.obvolix.client.render.ObvolixRenderTypes;
import com.obvolix.entity.BodyguardLanceEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Lance renderer: a spinning octahedral crystal shard drawn with the
 * lightning trail render type. Pulse alpha uses sin(age * 0.4) for an
 * organic shimmer.
 */
public class BodyguardLanceRenderer extends EntityRenderer<BodyguardLanceEntity> {

    private static final ResourceLocation TEX =
            ResourceLocation.withDefaultNamespace("textures/entity/wither/wither_invulnerable.png");

    public BodyguardLanceRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // A zero radius means no ground shadow is drawn under the projectile.
        this.shadowRadius = 0.0f;
    }

    @Override
    public ResourceLocation getTextureLocation(BodyguardLanceEntity entity) {
        return TEX;
    }

    @Override
    public void render(BodyguardLanceEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();

        VertexConsumer vc = buffer.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);
        Matrix4f matrix = poseStack.last().pose();

        // Age is fractional so spin and pulse move smoothly between ticks; for example, tickCount
        // 10 and partialTick 0.5 give age 10.5 and spin 5.25 radians.
        float age = entity.tickCount + partialTick;
        // Half a radian of spin per tick.
        float spin = age * 0.5f;
        // Alpha swings between 0.6 and 1.0 with a period of about 15.7 ticks (2π / 0.4); at age
        // 10.5, sin(4.2) ≈ -0.87, so alpha ≈ 0.63.
        float pulse = 0.8f + 0.2f * Mth.sin(age * 0.4f);

        // Violet tint
        float r = 0.55f;
        float g = 0.4f;
        float b = 1.0f;
        float a = pulse;

        // The shard is centred on the entity origin with half-extent 0.3, so each tip sits 0.3
        // blocks from the centre.
        renderShard(vc, matrix, 0f, 0f, 0f, 0.3f, spin, r, g, b, a);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    private static void renderShard(VertexConsumer vc, Matrix4f matrix,
                                     float x, float y, float z, float half,
                                     float spin, float r, float g, float b, float a) {
        float cosY = Mth.cos(spin);
        float sinY = Mth.sin(spin);

        // 6 vertices of the octahedron, spun around the Y axis.
        float[][] localPts = {
                {1.0f, 0.0f, 0.0f},
                {-1.0f, 0.0f, 0.0f},
                {0.0f, 1.0f, 0.0f},
                {0.0f, -1.0f, 0.0f},
                {0.0f, 0.0f, 1.0f},
                {0.0f, 0.0f, -1.0f},
        };
        float[][] worldPts = new float[6][3];
        for (int i = 0; i < 6; i++) {
            float lx = localPts[i][0], ly = localPts[i][1], lz = localPts[i][2];
            // This is a rotation about Y: x' = x·cos − z·sin and z' = x·sin + z·cos, with y left
            // alone, so the top and bottom tips (indices 2 and 3) never move. At spin π/2, point
            // (1,0,0) lands on (0,0,half).
            float wx = (lx * cosY - lz * sinY) * half;
            float wz = (lx * sinY + lz * cosY) * half;
            worldPts[i][0] = x + wx;
            worldPts[i][1] = y + ly * half;
            worldPts[i][2] = z + wz;
        }

        // 8 faces of the octahedron; each face is opaque at one vertex
        // and fades to transparent at the other two.
        emitTri(vc, matrix, worldPts[0], worldPts[2], worldPts[4], r, g, b, a, 0, 0);
        // The four upper faces share the top tip (index 2) and the four lower faces share the
        // bottom tip (index 3). The first face is bright at the equator point 0, the other upper
        // faces at the top tip, and all lower faces at the bottom tip.
        emitTri(vc, matrix, worldPts[4], worldPts[2], worldPts[1], r, g, b,    0, a, 0);
        emitTri(vc, matrix, worldPts[1], worldPts[2], worldPts[5], r, g, b, 0, a, 0);
        emitTri(vc, matrix, worldPts[5], worldPts[2], worldPts[0], r, g, b,   0, a, 0);
        emitTri(vc, matrix, worldPts[0], worldPts[4], worldPts[3], r, g, b, 0, 0, a);
        emitTri(vc, matrix, worldPts[4], worldPts[1], worldPts[3], r, g, b,   0, 0, a);
        emitTri(vc, matrix, worldPts[1], worldPts[5], worldPts[3], r, g, b, 0, 0, a);
        emitTri(vc, matrix, worldPts[5], worldPts[0], worldPts[3], r, g, b,   0, 0, a);
    }

    /**
     * Each vertex gets the shared tint but its own alpha, so transparency blends across the face
     * from the bright corner.
     */
    private static void emitTri(VertexConsumer vc, Matrix4f m,
                                 float[] p1, float[] p2, float[] p3,
                                 float r, float g, float b,
                                 float a1, float a2, float a3) {
        vc.addVertex(m, p1[0], p1[1], p1[2]).setColor(r, g, b, a1);
        vc.addVertex(m, p2[0], p2[1], p2[2]).setColor(r, g, b, a2);
        vc.addVertex(m, p3[0], p3[1], p3[2]).setColor(r, g, b, a3);
    }
}
