package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Hot core of the nuclear fireball. Expands, brightens, then slowly cools
 * while drifting upward.
 *
 * <p>Built from layered {@link ObvolixFxEngine#emitSoftDisc} discs for a cheap
 * volumetric look.</p>
 */
public class NukeCoreFx extends ObvolixFx {

    private static final int LIFE = 180;
    private static final RandomSource RNG = RandomSource.create();

    private final float sizeJitter;
    /* Upward drift added each tick. */
    private final float lift;

    public NukeCoreFx(final Vec3 pos, final Vec3 vel) {
        super(pos, vel, LIFE, new float[]{1.0F, 0.6F, 0.18F, 1.0F}, 4.0F);
        // Each core's size is scaled randomly between 0.75x and 1.25x.
        this.sizeJitter = 0.75F + RNG.nextFloat() * 0.5F;
        this.lift = 0.004F + RNG.nextFloat() * 0.006F;
    }

    @Override
    public void tick() {
        super.tick();
        // The lift is added after drag, so upward speed settles near lift / 0.08, about 0.05 to
        // 0.125 blocks per tick.
        this.velocity = this.velocity.scale(0.92).add(0.0, this.lift, 0.0);
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        final float t = this.lifeProgress(partialTick);
        /* Color cools from hot orange (white-hot in center) to deep red to dark ember. */
        final float r = t < 0.30F ? 1.0F : (t < 0.70F ? 1.0F : 0.35F);
        // Green drops from 0.70 to 0.52 by t=0.3, then to 0.13 by t=0.7, then runs 0.195 to 0.15;
        // it is not continuous at 0.3.
        final float g = t < 0.30F ? 0.70F - t * 0.6F : (t < 0.70F ? 0.25F - (t - 0.30F) * 0.3F : 0.15F + (1.0F - t) * 0.15F);
        final float b = t < 0.30F ? 0.20F - t * 0.4F : 0.05F;

        /* Scale: rapid expansion at start, contraction near end (cooling embers). */
        float sizeMul;
        if (t < 0.15F) {
            sizeMul = t / 0.15F; // fast punch-out
        } else if (t < 0.60F) {
            sizeMul = 1.0F + (t - 0.15F) * 0.25F; // still growing slowly
        } else {
            // 1.1125 is the value of the middle branch at t=0.60, so size is continuous there and
            // shrinks to 0 at t=1.
            sizeMul = 1.1125F * (1.0F - (t - 0.60F) / 0.40F); // contract & cool
        }

        final float radius = this.size * this.sizeJitter * sizeMul;
        /* Alpha peaks at t = 0.4, then fades. */
        float alpha = 0.95F * (1.0F - Math.abs(t - 0.4F) * 1.5F);
        if (alpha < 0.0F) alpha = 0.0F;

        final Vec3 p = this.lerpedPos(partialTick);
        /* Outer halo (soft, low alpha — gives the "ball of fire" silhouette). */
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius * 1.6F, 12, r, g * 0.6F, b * 0.4F, alpha * 0.35F);
        /* Body. */
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius, 10, r, g, b, alpha);
        /* Hot core (smaller, brighter). */
        final float coreR = Math.min(1.0F, r + 0.20F);
        // Brightening is capped at 1 so channels stay in the valid color range.
        final float coreG = Math.min(1.0F, g + (t < 0.30F ? 0.40F : 0.10F));
        final float coreB = Math.min(1.0F, b + (t < 0.30F ? 0.40F : 0.0F));
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius * 0.45F, 8, coreR, coreG, coreB, alpha * 0.95F);
    }
}
