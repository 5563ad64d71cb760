/*
 * Renders a cloud puff that drifts along its spawn velocity under per-tick drag and draws one soft
 * disc whose radius grows while its alpha drops over 24 ticks.
 */
package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Slow puffy cloud: a soft disc that grows and fades while its drift slows.
 */
public class CloudFx extends ObvolixFx {

    private static final int LIFE = 24;

    public CloudFx(final Vec3 pos, final Vec3 vel) {
        super(pos, vel, LIFE, new float[]{0.95F, 0.95F, 1.0F, 1.0F}, 0.22F);
    }

    @Override
    public void tick() {
        super.tick();
        // Applied after the move, so total drift is bounded by velocity / 0.15, about 6.7 times
        // the spawn velocity.
        this.velocity = this.velocity.scale(0.85);
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        final float t = this.lifeProgress(partialTick);
        // Radius goes from 0.132 at t = 0 to 0.484 at t = 1.
        final float radius = this.size * (0.6F + t * 1.6F);
        final float alpha = (1.0F - t) * 0.65F;
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, this.lerpedPos(partialTick),
                radius, 10, this.color[0], this.color[1], this.color[2], alpha);
    }
}
