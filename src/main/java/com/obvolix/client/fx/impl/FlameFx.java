package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Colored flame tongue.
 *
 * <p>Renders three concentric soft discs (via {@link
 * ObvolixFxEngine#emitSoftDisc}) layered from outer:saturated-color to
 * inner:white-hot. The flicker driver uses sin over age + a per-instance seed
 * so neighbouring tongues don't pulse in lockstep.</p>
 */
public class FlameFx extends ObvolixFx {

    private static final int LIFE = 14;
    private static final RandomSource RNG = RandomSource.create();

    private final float flickerSeed;

    public FlameFx(final Vec3 pos, final Vec3 vel, final float r, final float g, final float b) {
        // Caller velocity is halved and a small lift of 0.02 is added so tongues rise.
        super(pos, vel.scale(0.5).add(0.0, 0.02, 0.0), LIFE,
                new float[]{r, g, b, 1.0F}, 0.09F);
        // The seed is spread over 0 to 100 radians, so each tongue starts at an unrelated point of
        // the sine.
        this.flickerSeed = RNG.nextFloat() * 100.0F;
    }

    @Override
    public void tick() {
        super.tick();
        this.velocity = this.velocity.scale(0.9);
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        final float t = this.lifeProgress(partialTick);
        /* Flicker — small periodic size perturbation. */
        final float phase = (this.age + partialTick) * 0.6F + this.flickerSeed;
        // Size swings by ±15%, from 0.85x to 1.15x.
        final float flicker = 1.0F + (float) Math.sin(phase) * 0.15F;
        // Alpha holds at 1 until t reaches about 0.44, then falls to 0 at end.
        final float alpha = Math.min(1.0F, (1.0F - t) * 1.8F);
        final Vec3 p = this.lerpedPos(partialTick);
        /* Outer matte halo. */
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, this.size * 2.2F * flicker, 8,
                this.color[0], this.color[1], this.color[2], alpha * 0.35F);
        /* Body. */
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, this.size * 1.4F * flicker, 8,
                this.color[0], this.color[1], this.color[2], alpha * 0.85F);
        /* Hot white core. */
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, this.size * 0.6F * flicker, 6,
                1.0F, 1.0F, 1.0F, alpha);
    }
}
