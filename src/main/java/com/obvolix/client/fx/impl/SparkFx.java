package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Spark — a bright streak trailing behind the particle along the reverse
 * of its velocity, creating a comet-tail / streak effect.
 */
public class SparkFx extends ObvolixFx {

    private static final int   LIFE    = 12;
    private static final float GRAVITY = -0.025f;

    public SparkFx(Vec3 pos, Vec3 vel, float r, float g, float b) {
        super(pos, vel, LIFE, new float[]{r, g, b, 1f}, 0.05f);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 vel = velocity;
        // Damping is applied before gravity is added, so falling speed approaches 0.025 / 0.12 ≈
        // 0.21 blocks per tick.
        velocity = new Vec3(vel.x * 0.88, vel.y * 0.88 + GRAVITY, vel.z * 0.88);
    }

    @Override
    public void render(VertexConsumer vc, Matrix4f matrix, Vec3 cam, float pt) {
        float t     = lifeProgress(pt);
        float alpha = 1f - t;

        Vec3 curr = lerpedPos(pt);
        // Tail is a short streak — at most 0.5 blocks behind the current pos
        // along the reverse of the velocity direction.
        double vl = velocity.length();
        // Below 1e-4 speed the direction is undefined, so the tail points straight down behind an
        // upward default. The tail length is near zero in that case anyway.
        Vec3 vdir = vl > 1e-4 ? velocity.scale(1.0 / vl) : new Vec3(0, 1, 0);
        // The tail is 3 ticks of travel, capped at 0.5 blocks; at speed 0.1 it is 0.3 blocks.
        double tailLen = Math.min(0.5, vl * 3.0);
        Vec3 prev = curr.subtract(vdir.scale(tailLen));

        emitStreak(vc, matrix, cam, curr, prev, size, color[0], color[1], color[2], alpha);

        // Bright core dot at the head
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, curr, size * 1.6f, 6,
                1f, 1f, 1f, alpha);
    }

    /**
     * Emits a tapered streak: full width at curr, fading to alpha=0 at prev.
     * Shape is a flat double-sided triangle oriented toward the camera.
     */
    private static void emitStreak(VertexConsumer vc, Matrix4f matrix, Vec3 cam,
                                   Vec3 curr, Vec3 prev, float width,
                                   float r, float g, float b, float alpha) {
        Vec3 streakVec = prev.subtract(curr);
        // A near-zero streak falls back to a billboard, which also avoids normalising a zero cross
        // product below.
        if (streakVec.lengthSqr() < 1e-8) {
            // degenerate — draw billboard
            ObvolixFxEngine.emitBillboardQuad(vc, matrix, cam, curr, width, r, g, b, alpha);
            return;
        }

        Vec3 toCam = cam.subtract(curr);
        // The width axis is perpendicular to both the streak and the view direction, so the
        // triangle faces the camera edge-on to the streak.
        Vec3 perp  = streakVec.cross(toCam);
        // A streak pointing straight at the camera gives a zero cross product; a fixed X axis
        // keeps the triangle from collapsing.
        if (perp.lengthSqr() < 1e-6) perp = new Vec3(1, 0, 0);
        perp = perp.normalize().scale(width);

        float tx = (float)prev.x, ty = (float)prev.y, tz = (float)prev.z;

        // Head corners (full alpha)
        float h1x = (float)(curr.x + perp.x), h1y = (float)(curr.y + perp.y), h1z = (float)(curr.z + perp.z);
        float h2x = (float)(curr.x - perp.x), h2y = (float)(curr.y - perp.y), h2z = (float)(curr.z - perp.z);

        // Forward face — tail vertex has alpha=0
        vc.addVertex(matrix, h1x, h1y, h1z).setColor(r, g, b, alpha);
        vc.addVertex(matrix, h2x, h2y, h2z).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx,  ty,  tz).setColor(r, g, b, 0f);

        // Back face (reverse winding)
        vc.addVertex(matrix, h2x, h2y, h2z).setColor(r, g, b, alpha);
        vc.addVertex(matrix, h1x, h1y, h1z).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx,  ty,  tz).setColor(r, g, b, 0f);
    }
}
