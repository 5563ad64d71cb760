/*
 * Renders a gray smoke puff that drifts up slightly and slows each tick. It is drawn as one soft
 * disc that widens and fades over its life.
 */
package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Gray dark particle with slight upward drift. */
public class SmokeFx extends ObvolixFx {

    private static final int LIFE = 22;

    public SmokeFx(Vec3 pos, Vec3 vel) {
        // Slight upward bias added to velocity for rising-smoke feel
        super(pos, vel.add(0, 0.015, 0), LIFE, new float[]{0.25f, 0.25f, 0.28f, 1f}, 0.14f);
    }

    @Override
    public void tick() {
        super.tick();
        // Damping runs after the base tick, so drift decays geometrically. After 10 ticks about
        // 43% of the starting velocity remains.
        velocity = velocity.scale(0.92);
    }

    @Override
    public void render(VertexConsumer vc, Matrix4f matrix, Vec3 cam, float pt) {
        float t = lifeProgress(pt);
        // The radius grows from 1x to 2.2x size while alpha falls linearly from 0.55 to 0. At t =
        // 0.5 the radius is 1.6x and alpha is 0.275.
        float radius = size * (1.0f + t * 1.2f);  // expands over lifetime
        float alpha = (1.0f - t) * 0.55f;
        Vec3 p = lerpedPos(pt);
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p, radius, 10,
            color[0], color[1], color[2], alpha);
    }
}
