/*
 * Renders a long-lived ember that rises under its own capped lift while its horizontal drift
 * decays. It draws an outer glow disc and a brighter inner disc whose color cools and whose size
 * grows over 200 ticks.
 */
package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Slow-rising ember fleck that cools and fades as it floats upward.
 */
public class NukeEmberFx extends ObvolixFx {

    private static final int LIFE = 200;
    private static final RandomSource RNG = RandomSource.create();

    private final float sizeJitter;
    private final float riseSpeed;

    public NukeEmberFx(final Vec3 pos, final Vec3 vel) {
        super(pos, vel, LIFE, new float[]{1.0F, 0.55F, 0.15F, 1.0F}, 0.7F);
        this.sizeJitter = 0.7F + RNG.nextFloat() * 0.6F;
        // 0.04 to 0.07 per tick; tick also uses it as the cap on upward velocity.
        this.riseSpeed = 0.04F + RNG.nextFloat() * 0.03F;
    }

    @Override
    public void tick() {
        // Upward speed gains riseSpeed * 0.1 each tick, e.g. from 0 to 0.05 in ten ticks at
        // riseSpeed 0.05, and any faster starting speed is cut straight to riseSpeed.
        super.tick();
        /* Accelerate upward up to riseSpeed, with horizontal damping. */
        this.velocity = new Vec3(
                this.velocity.x * 0.95,
                Math.min(this.velocity.y + this.riseSpeed * 0.1, this.riseSpeed),
                this.velocity.z * 0.95);
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        final float t = this.lifeProgress(partialTick);
        /* Quick fade in, hold, then fade out. */
        float alpha;
        // Over 200 ticks the fade-in lasts 10 ticks and the hold ends at tick 130.
        if (t < 0.05F) alpha = t / 0.05F * 0.85F;
        else if (t < 0.65F) alpha = 0.85F;
        else alpha = 0.85F * (1.0F - (t - 0.65F) / 0.35F);

        // By t = 1 red falls to 0.6, green to 0.11 and blue to 0.015.
        final float r = 1.0F - t * 0.4F;
        final float g = this.color[1] * (1.0F - t * 0.8F);
        final float b = this.color[2] * (1.0F - t * 0.9F);
        final float radius = this.size * this.sizeJitter * (1.0F + t * 0.6F);
        final Vec3 p = this.lerpedPos(partialTick);
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius * 1.5F, 8, r, g * 0.7F, b * 0.7F, alpha * 0.35F);
        // The core adds green and blue, so it reads lighter than the glow around it.
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius * 0.65F, 6, r, g + 0.20F, b + 0.10F, alpha);
    }
}
