/*
 * Renders an impact flash as four rays a quarter turn apart around a random starting angle, each
 * drawn by drawRay as a thin camera-facing triangle. Over its six ticks the rays lengthen while
 * their base narrows and alpha drops to zero.
 */
package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Short bright white flash at an impact point. Implemented as a 4-ray cross
 * with a random rotation per spawn so stacked flashes read as new.
 * Lifetime 6 ticks.
 */
public class HitFlashFx extends ObvolixFx {

    private static final int LIFE = 6;
    private static final RandomSource RNG = RandomSource.create();

    private final float rotation;

    public HitFlashFx(final Vec3 pos, final Vec3 vel) {
        // The spawn velocity is cut to a fifth, and with no tick override the flash keeps drifting
        // at that speed.
        super(pos, vel.scale(0.2), LIFE, new float[]{1.0F, 1.0F, 1.0F, 1.0F}, 0.55F);
        // Range 0 to pi; the cross repeats every quarter turn, so this covers every orientation.
        this.rotation = RNG.nextFloat() * (float) Math.PI;
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        final float t = this.lifeProgress(partialTick);
        // Length grows from 0.165 at t = 0 to 0.77 at t = 1, while width and alpha both reach zero
        // at the end.
        final float length = this.size * (0.3F + t * 1.1F);
        final float width = 0.05F * (1.0F - t);
        final float alpha = 1.0F - t;
        final Vec3 p = this.lerpedPos(partialTick);

        for (int i = 0; i < 4; ++i) {
            final float angle = this.rotation + (i * (float) Math.PI / 2.0F);
            drawRay(vc, matrix, cam, p, length, width, angle, 1.0F, 1.0F, 1.0F, alpha);
        }
    }

    /**
     * Camera-facing thin triangle along a single ray direction. The ray is built
     * from the camera up/right basis rotated by {@code angle}.
     */
    private static void drawRay(final VertexConsumer vc, final Matrix4f matrix,
                                final Vec3 cam, final Vec3 center, final float length,
                                final float halfWidth, final float angle,
                                final float r, final float g, final float b, final float a) {
        final Vec3 toCam = cam.subtract(center);
        // With the camera at the centre there is no direction and nothing is drawn; a vertical
        // view falls back to the X axis for right.
        if (toCam.lengthSqr() < 1.0E-6) return;
        Vec3 right = toCam.cross(new Vec3(0.0, 1.0, 0.0));
        if (right.lengthSqr() < 1.0E-6) right = new Vec3(1.0, 0.0, 0.0);
        right = right.normalize();
        Vec3 up = toCam.cross(right);
        if (up.lengthSqr() < 1.0E-6) up = new Vec3(0.0, 1.0, 0.0);
        up = up.normalize();

        /* Ray direction = right rotated by angle in the camera plane. */
        final float cos = (float) Math.cos(angle);
        final float sin = (float) Math.sin(angle);
        // right and up are unit length and perpendicular, so rayDir is a unit vector and rayNor is
        // its in-plane perpendicular scaled to halfWidth.
        final Vec3 rayDir = right.scale(cos).add(up.scale(sin));
        final Vec3 rayNor = right.scale(-sin).add(up.scale(cos)).scale(halfWidth);

        final float cx = (float) center.x, cy = (float) center.y, cz = (float) center.z;
        // The tip of the ray gets alpha 0, so each ray fades toward its end.
        final float tx = (float) (cx + rayDir.x * length);
        final float ty = (float) (cy + rayDir.y * length);
        final float tz = (float) (cz + rayDir.z * length);
        final float nlx = (float) (cx - rayNor.x);
        final float nly = (float) (cy - rayNor.y);
        final float nlz = (float) (cz - rayNor.z);
        final float nrx = (float) (cx + rayNor.x);
        final float nry = (float) (cy + rayNor.y);
        final float nrz = (float) (cz + rayNor.z);

        // Front triangle running from the base edge to the tip.
        vc.addVertex(matrix, nlx, nly, nlz).setColor(r, g, b, a);
        vc.addVertex(matrix, nrx, nry, nrz).setColor(r, g, b, a);
        vc.addVertex(matrix, tx, ty, tz).setColor(r, g, b, 0.0F);

        // The same triangle with the winding reversed, so the ray shows from both sides.
        vc.addVertex(matrix, tx, ty, tz).setColor(r, g, b, 0.0F);
        vc.addVertex(matrix, nrx, nry, nrz).setColor(r, g, b, a);
        vc.addVertex(matrix, nlx, nly, nlz).setColor(r, g, b, a);
    }
}
