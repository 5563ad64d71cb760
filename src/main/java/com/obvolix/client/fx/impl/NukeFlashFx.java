/*
 * Renders a short explosion flash as three soft discs stacked at the interpolated position. Their
 * shared alpha holds, then falls off while their radius grows with life progress.
 */
package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Intense central flash — white/yellow discs that expand and fade fast. */
public class NukeFlashFx extends ObvolixFx {

    private static final int LIFE = 30;

    public NukeFlashFx(Vec3 pos, Vec3 vel) {
        super(pos, vel, LIFE, new float[]{1f, 1f, 0.9f, 1f}, 45f);
    }

    @Override
    public void render(VertexConsumer vc, Matrix4f matrix, Vec3 cam, float pt) {
        float t = lifeProgress(pt);
        float alpha;
        if (t < 0.1f) {
            alpha = 1f;
        } else {
            // After the first tenth of life, f rescales t from 0.1..1 onto 0..1 and alpha falls as
            // 1 - f². For example, t = 0.55 gives f = 0.5 and alpha 0.75, and t = 1 gives 0.
            float f = (t - 0.1f) / 0.9f;
            alpha = 1f - f * f;
        }
        // The radius scales size from 0.8x at t = 0 to 1.5x at t = 1.
        float radius = size * (0.8f + t * 0.7f);
        Vec3 p = lerpedPos(pt);

        // Warm outer glow
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius * 1.8f, 14, 1f, 0.95f, 0.5f, alpha * 0.4f);
        // Bright core
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius, 12, color[0], color[1], color[2], alpha * 0.9f);
        // Hot center
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius * 0.35f, 10, 1f, 1f, 1f, alpha);
    }
}
