/*
 * Draws a short-lived ring burst: each render call derives radius, ring width and alpha from life
 * progress and hands two rings, a tinted outer one and a smaller white inner one, to emitRing.
 * emitRing builds a camera-facing basis and emits each ring as triangle segments whose inner edge
 * carries the alpha and whose outer edge fades to zero. There is no tick override, so the
 * inherited tick moves the burst by its spawn velocity, unchanged, every tick.
 */
package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Expanding ring burst — camera-facing ring with N radial segments whose
 * radius grows with {@code sqrt(t)} while it fades.
 */
public class BurstFx extends ObvolixFx {

    private static final int LIFE = 16;
    /**
     * Passed as size, so the outer ring's centre radius ends at 2.4; because of sqrt(t) it already
     * reaches 1.2 a quarter of the way through its life (t = 0.25).
     */
    private static final float MAX_RADIUS = 2.4F;

    public BurstFx(final Vec3 pos, final Vec3 vel) {
        super(pos, vel, LIFE, new float[]{1.0F, 0.85F, 0.5F, 1.0F}, MAX_RADIUS);
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        final float t = this.lifeProgress(partialTick);
        final float radius = this.size * (float) Math.sqrt(t);
        /* Ring thickness shrinks as it expands — gives the "shockwave" look
         * without us having to author a sprite. */
        final float ringWidth = 0.18F * (1.0F - t * 0.4F);
        // Linear fade from 0.95 at spawn to 0 at the end of the 16 ticks.
        final float alpha = (1.0F - t) * 0.95F;
        final Vec3 p = this.lerpedPos(partialTick);

        /* Outer ring (color tint). */
        emitRing(vc, matrix, cam, p, radius, ringWidth, 32,
                this.color[0], this.color[1], this.color[2], alpha);
        /* Inner ring (white, smaller). */
        final float innerR = this.size * 0.6F * t;
        emitRing(vc, matrix, cam, p, innerR, ringWidth * 0.7F, 24,
                1.0F, 1.0F, 1.0F, alpha * 0.6F);
    }

    /**
     * Annular billboard using N radial segments — each segment is a quad
     * composed of 2 triangles, drawn for both facings.
     */
    private static void emitRing(final VertexConsumer vc, final Matrix4f matrix,
                                 final Vec3 cam, final Vec3 center, final float radius,
                                 final float halfWidth, final int segments,
                                 final float r, final float g, final float b, final float a) {
        final Vec3 toCam = cam.subtract(center);
        // With the camera at the centre there is no facing direction, so nothing is drawn.
        if (toCam.lengthSqr() < 1.0E-6) return;
        Vec3 right = toCam.cross(new Vec3(0.0, 1.0, 0.0));
        // Looking straight up or down makes the cross product with world up vanish; the X axis
        // then stands in as right.
        if (right.lengthSqr() < 1.0E-6) right = new Vec3(1.0, 0.0, 0.0);
        right = right.normalize();
        // up is perpendicular to both toCam and right, so right and up span the plane facing the
        // camera.
        Vec3 up = toCam.cross(right);
        if (up.lengthSqr() < 1.0E-6) up = new Vec3(0.0, 1.0, 0.0);
        up = up.normalize();

        // Clamped at zero: while radius is below halfWidth, e.g. radius 0.076 at t = 0.001 against
        // a width of 0.18, the ring fills in as a disc.
        final float rInner = Math.max(0.0F, radius - halfWidth);
        final float rOuter = radius + halfWidth;

        final float cx = (float) center.x;
        final float cy = (float) center.y;
        final float cz = (float) center.z;
        for (int i = 0; i < segments; ++i) {
            // Segment i spans i/segments to (i+1)/segments of a full turn, so 32 segments give
            // 11.25 degrees each; zero segments emit nothing.
            final double a1 = ((double) i / segments) * Math.PI * 2.0;
            final double a2 = ((double) (i + 1) / segments) * Math.PI * 2.0;
            final double cos1 = Math.cos(a1), sin1 = Math.sin(a1);
            final double cos2 = Math.cos(a2), sin2 = Math.sin(a2);

            final float i1x = (float) (cx + right.x * cos1 * rInner + up.x * sin1 * rInner);
            final float i1y = (float) (cy + right.y * cos1 * rInner + up.y * sin1 * rInner);
            final float i1z = (float) (cz + right.z * cos1 * rInner + up.z * sin1 * rInner);
            final float o1x = (float) (cx + right.x * cos1 * rOuter + up.x * sin1 * rOuter);
            final float o1y = (float) (cy + right.y * cos1 * rOuter + up.y * sin1 * rOuter);
            final float o1z = (float) (cz + right.z * cos1 * rOuter + up.z * sin1 * rOuter);
            final float i2x = (float) (cx + right.x * cos2 * rInner + up.x * sin2 * rInner);
            final float i2y = (float) (cy + right.y * cos2 * rInner + up.y * sin2 * rInner);
            final float i2z = (float) (cz + right.z * cos2 * rInner + up.z * sin2 * rInner);
            final float o2x = (float) (cx + right.x * cos2 * rOuter + up.x * sin2 * rOuter);
            final float o2y = (float) (cy + right.y * cos2 * rOuter + up.y * sin2 * rOuter);
            final float o2z = (float) (cz + right.z * cos2 * rOuter + up.z * sin2 * rOuter);

            // Inner vertices carry alpha a and outer ones 0, so the ring fades out toward its
            // outer edge.
            vc.addVertex(matrix, i1x, i1y, i1z).setColor(r, g, b, a);
            vc.addVertex(matrix, o1x, o1y, o1z).setColor(r, g, b, 0.0F);
            vc.addVertex(matrix, o2x, o2y, o2z).setColor(r, g, b, 0.0F);

            vc.addVertex(matrix, i1x, i1y, i1z).setColor(r, g, b, a);
            vc.addVertex(matrix, o2x, o2y, o2z).setColor(r, g, b, 0.0F);
            vc.addVertex(matrix, i2x, i2y, i2z).setColor(r, g, b, a);

            /* Reverse-facing pair so the ring is visible from both sides. */
            vc.addVertex(matrix, o2x, o2y, o2z).setColor(r, g, b, 0.0F);
            vc.addVertex(matrix, o1x, o1y, o1z).setColor(r, g, b, 0.0F);
            vc.addVertex(matrix, i1x, i1y, i1z).setColor(r, g, b, a);

            // Same vertices as the second front triangle, with the winding reversed.
            vc.addVertex(matrix, i1x, i1y, i1z).setColor(r, g, b, a);
            vc.addVertex(matrix, i2x, i2y, i2z).setColor(r, g, b, a);
            vc.addVertex(matrix, o2x, o2y, o2z).setColor(r, g, b, 0.0F);
        }
    }
}
