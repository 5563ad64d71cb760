package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Teal wisp — small floating glowing particles. */
public class WispFx extends ObvolixFx {

    private static final int LIFE = 28;
    /**
     * Each wisp gets a clone so a change to its color array cannot alter TEAL for other wisps.
     */
    private static final float[] TEAL = {0.35f, 0.95f, 0.92f, 1f};

    /** Phase offset so each wisp flickers independently. */
    private final float flickerPhase = (float)(Math.random() * Math.PI * 2);

    public WispFx(Vec3 pos, Vec3 vel) {
        super(pos, vel, LIFE, TEAL.clone(), 0.14f);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = velocity;
        // Damped drift with a slight upward pull so they float
        velocity = new Vec3(
            v.x * 0.88,
            v.y * 0.90 + 0.0035,
            v.z * 0.88
        );
    }

    @Override
    public void render(VertexConsumer vc, Matrix4f matrix, Vec3 cam, float pt) {
        float t     = lifeProgress(pt);
        // Fade in quickly, fade out gradually
        float alpha = t < 0.18f ? (t / 0.18f) : (1f - (t - 0.18f) / 0.82f);
        // The clamp keeps alpha in range if t falls outside 0..1.
        alpha = Mth.clamp(alpha, 0f, 1f);

        // Flicker: oscillate radius between 56% and 100% based on age + phase
        float flicker = 0.78f + 0.22f * Mth.sin(
                (age + pt) * 0.55f + flickerPhase);
        float radius = size * flicker;

        Vec3 p = lerpedPos(pt);

        // Mint/teal glow stack — brighter inner core
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p,
                radius * 2.4f, 10, color[0], color[1], color[2], alpha * 0.45f);
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p,
                radius, 8, 0.85f, 1.0f, 1.0f, alpha);
    }
}
