package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Arcane rune mote: a slowly spinning violet diamond with a soft halo that
 * drifts upward and fades. Sent by the skull salvo and the bodyguard's casts.
 */
public class RuneFx extends ObvolixFx {

    /**
     * Lifetime in ticks.
     */
    private static final int LIFE = 26;
    /**
     * One generator shared by every rune, used only for the spin set-up.
     */
    private static final RandomSource RNG = RandomSource.create();

    private final float spinStart;
    /** Radians per tick; the sign picks the turning direction. */
    private final float spinSpeed;

    public RuneFx(final Vec3 pos, final Vec3 vel) {
        // Adds a small upward push to the given velocity. The tint matches the engine's purple, at
        // full alpha, with a base size of 0.12.
        super(pos, vel.add(0.0, 0.01, 0.0), LIFE, new float[]{0.75F, 0.35F, 1.0F, 1.0F}, 0.12F);
        // A rhombus looks the same after a half turn, so a start angle in [0, π) covers every
        // orientation.
        this.spinStart = RNG.nextFloat() * (float) Math.PI;
        // The spin magnitude is 0.08 to 0.14 rad per tick, in a random direction.
        this.spinSpeed = (RNG.nextBoolean() ? 1.0F : -1.0F) * (0.08F + RNG.nextFloat() * 0.06F);
    }

    @Override
    public void tick() {
        super.tick();
        // Drag with a faint lift, so motes settle into a slow rise.
        this.velocity = this.velocity.scale(0.9).add(0.0, 0.002, 0.0);
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        final float t = this.lifeProgress(partialTick);
        /* Quick fade in, long fade out. */
        final float alpha = t < 0.2F ? t / 0.2F : (1.0F - t) / 0.8F;
        final Vec3 p = this.lerpedPos(partialTick);
        // The halo has 2.5 times the diamond's size (0.3 blocks at size 0.12) and 40% of its
        // alpha.
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, this.size * 2.5F, 8,
                this.color[0], this.color[1], this.color[2], alpha * 0.4F);
        // The angle uses age plus partialTick so the spin stays smooth between ticks.
        emitDiamond(vc, matrix, cam, p, this.size, this.spinStart + (this.age + partialTick) * this.spinSpeed,
                this.color[0], this.color[1], this.color[2], alpha);
    }

    /**
     * Camera-facing rhombus turned by {@code angle} in the view plane, as four
     * triangles from a white-hot centre to tinted tips.
     */
    private static void emitDiamond(final VertexConsumer vc, final Matrix4f matrix, final Vec3 cam,
                                    final Vec3 center, final float size, final float angle,
                                    final float r, final float g, final float b, final float a) {
        final Vec3 toCam = cam.subtract(center);
        // Same basis as the engine's camera basis: nothing is drawn when the camera sits on the
        // centre, and X is the fallback when looking straight up or down.
        if (toCam.lengthSqr() < 1.0E-6) return;
        Vec3 right = toCam.cross(new Vec3(0.0, 1.0, 0.0));
        if (right.lengthSqr() < 1.0E-6) right = new Vec3(1.0, 0.0, 0.0);
        right = right.normalize();
        final Vec3 up = toCam.cross(right).normalize();
        /* Long axis along the rotated right vector, short axis at 55%. */
        final float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        final Vec3 ax = right.scale(cos).add(up.scale(sin));
        final Vec3 ay = right.scale(-sin).add(up.scale(cos));
        // The tips alternate between the long and short axes. At size 0.12 the diagonals are 0.24
        // and 0.132 blocks.
        final Vec3[] tips = {ax.scale(size), ay.scale(size * 0.55F), ax.scale(-size), ay.scale(-size * 0.55F)};

        final float cx = (float) center.x, cy = (float) center.y, cz = (float) center.z;
        // Four triangles, 12 vertices per rune.
        for (int i = 0; i < 4; ++i) {
            final Vec3 t1 = tips[i], t2 = tips[(i + 1) % 4];
            // Tips go around counter-clockwise as seen from the camera, so one winding is enough.
            vc.addVertex(matrix, cx, cy, cz).setColor(1.0F, 1.0F, 1.0F, a);
            vc.addVertex(matrix, cx + (float) t1.x, cy + (float) t1.y, cz + (float) t1.z).setColor(r, g, b, a * 0.6F);
            vc.addVertex(matrix, cx + (float) t2.x, cy + (float) t2.y, cz + (float) t2.z).setColor(r, g, b, a * 0.6F);
        }
    }
}
