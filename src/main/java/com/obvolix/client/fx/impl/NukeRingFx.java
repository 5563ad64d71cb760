package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Expanding horizontal shockwave ring.
 * Expands in XZ plane at Y = explosion centre. Fades as it grows.
 */
public class NukeRingFx extends ObvolixFx {

    private static final int LIFE = 40;

    /** Maximum ring radius (blocks). */
    private final float maxRadius;

    /**
     * @param pos    origin (explosion centre)
     * @param blast  x component gives the ring max radius, clamped to 5..200 blocks
     */
    public NukeRingFx(Vec3 pos, Vec3 blast) {
        super(pos, Vec3.ZERO, LIFE, new float[]{1f, 0.9f, 0.5f, 1f}, 1f);
        // Clamping keeps a tiny or huge blast.x from giving an invisible or runaway ring. A value
        // of 300 becomes 200, and 2 becomes 5.
        this.maxRadius = (float) Math.max(5.0, Math.min(blast.x, 200.0));
    }

    @Override
    public void render(VertexConsumer vc, Matrix4f matrix, Vec3 cam, float pt) {
        float t = lifeProgress(pt);

        // Expand radius with slight ease-out
        float radius = 3f + (maxRadius - 3f) * (float) Math.sqrt(t);
        // Alpha is tied to the same t, so the ring is fully transparent exactly when it reaches
        // maxRadius.
        float alpha = (1f - t) * 0.9f;

        // Ring width grows with the radius, with a minimum so it stays visible
        float halfWidth = Math.max(0.6f, radius * 0.08f);

        Vec3 p = lerpedPos(pt);

        // Bright inner edge
        emitHorizontalRing(vc, matrix, p, radius, halfWidth * 0.5f, 72, 1f, 1f, 0.85f, alpha);
        // Wider softer outer halo
        emitHorizontalRing(vc, matrix, p, radius - halfWidth, halfWidth * 1.5f, 64, 1f, 0.65f, 0.25f, alpha * 0.6f);
    }

    /**
     * Emits a flat annular quad ring in the XZ plane at y = center.y.
     * Inner edge is full alpha, outer edge fades to 0 alpha.
     */
    private static void emitHorizontalRing(VertexConsumer vc, Matrix4f matrix,
                                            Vec3 center, float radius, float halfWidth,
                                            int segs, float r, float g, float b, float alpha) {
        // Flooring at 0 keeps the inner edge from crossing the centre, which would flip the strip
        // inside out.
        float innerRadius = Math.max(0f, radius - halfWidth);
        float outerR = radius + halfWidth;
        float y = (float) center.y;
        float cx = (float) center.x;
        float cz = (float) center.z;

        // Each segment spans 2π/segs radians; i + 1 = segs lands back on angle 2π, so the ring
        // closes without a gap.
        for (int i = 0; i < segs; i++) {
            double a1 = (double) i / segs * Math.PI * 2.0;
            double a2 = (double) (i + 1) / segs * Math.PI * 2.0;
            double cos1 = Math.cos(a1), sin1 = Math.sin(a1);
            double cos2 = Math.cos(a2), sin2 = Math.sin(a2);

            float ix1 = (float)(cx + cos1 * innerRadius);
            float iz1 = (float)(cz + sin1 * innerRadius);
            float ox1 = (float)(cx + cos1 * outerR);
            float oz1 = (float)(cz + sin1 * outerR);
            float ix2 = (float)(cx + cos2 * innerRadius);
            float iz2 = (float)(cz + sin2 * innerRadius);
            float ox2 = (float)(cx + cos2 * outerR);
            float oz2 = (float)(cz + sin2 * outerR);

            // Inner → outer fade (trapezoid split into 2 triangles)
            vc.addVertex(matrix, ix1, y, iz1).setColor(r, g, b, alpha);
            // Only the inner-edge vertices carry alpha, so the colour fades outward across the
            // width of the strip.
            vc.addVertex(matrix, ox1, y, oz1).setColor(r, g, b, 0f);
            vc.addVertex(matrix, ox2, y, oz2).setColor(r, g, b, 0f);

            vc.addVertex(matrix, ix1, y, iz1).setColor(r, g, b, alpha);
            vc.addVertex(matrix, ox2, y, oz2).setColor(r, g, b, 0f);
            vc.addVertex(matrix, ix2, y, iz2).setColor(r, g, b, alpha);

            // Back-face
            vc.addVertex(matrix, ox2, y, oz2).setColor(r, g, b, 0f);
            vc.addVertex(matrix, ox1, y, oz1).setColor(r, g, b, 0f);
            vc.addVertex(matrix, ix1, y, iz1).setColor(r, g, b, alpha);

            vc.addVertex(matrix, ix1, y, iz1).setColor(r, g, b, alpha);
            vc.addVertex(matrix, ix2, y, iz2).setColor(r, g, b, alpha);
            vc.addVertex(matrix, ox2, y, oz2).setColor(r, g, b, 0f);
        }
    }
}
