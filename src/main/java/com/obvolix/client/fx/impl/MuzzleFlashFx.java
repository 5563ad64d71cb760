package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Single-shot muzzle/spawn flash. Renders a core billboard quad plus a
 * colored outer halo, growing over 3 ticks and fading out over the next 5.
 */
public class MuzzleFlashFx extends ObvolixFx {

    /** Total lifetime in ticks. The first GROW_TICKS ticks are the grow phase. */
    private static final int LIFE = 8;
    /** Ticks spent growing to peak size. */
    private static final int GROW_TICKS = 3;

    public MuzzleFlashFx(final Vec3 pos, final float[] color, final float size) {
        /* No velocity — flash anchors to its source. */
        super(pos, Vec3.ZERO, LIFE, color, size);
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        /* Grow quickly to peak, then decay quadratically. */
        final float scale;
        if (this.age + partialTick < GROW_TICKS) {
            scale = (this.age + partialTick) / GROW_TICKS;
        } else {
            // The fade spans LIFE minus GROW_TICKS, 5 ticks: at age 5.5, fadeT is 0.5 and scale is
            // 0.75.
            final float fadeT = (this.age + partialTick - GROW_TICKS) / (LIFE - GROW_TICKS);
            scale = 1.0F - (fadeT * fadeT);
        }
        // Scale reaches 0 at age 8, and the effect dies there, so this mainly guards any frame
        // past the end.
        if (scale <= 0.0F) return;
        final float coreSize = this.size * scale;
        final float haloSize = this.size * scale * 2.2F;
        final float r = this.color[0], g = this.color[1], b = this.color[2];
        final float coreA = 1.0F * scale;
        final float haloA = 0.45F * scale;
        // Drawn at pos, not lerpedPos; with zero velocity the two are the same.
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, this.pos, haloSize, 12,
                r, g, b, haloA);
        ObvolixFxEngine.emitBillboardQuad(vc, matrix, cam, this.pos, coreSize,
                r, g, b, coreA);
    }
}
