package com.obvolix.client.fx.impl;

import com.obvolix.client.fx.ObvolixFx;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Bright radiant beam body: a vertical quad that fades to transparent at the
 * top, plus a soft disc halo above it.
 */
public class BeamFx extends ObvolixFx {

    private static final int LIFE = 30;

    public BeamFx(final Vec3 pos, final Vec3 vel) {
        // A constant upward push of 0.04 is added to whatever velocity the caller gives.
        super(pos, vel.add(0.0, 0.04, 0.0), LIFE, new float[]{1.0F, 1.0F, 1.0F, 1.0F}, 0.07F);
    }

    @Override
    public void tick() {
        super.tick();
        // Drag of 0.94 per tick means the velocity, including the added lift, decays toward zero.
        this.velocity = this.velocity.scale(0.94);
    }

    @Override
    public void render(final VertexConsumer vc, final Matrix4f matrix,
                       final Vec3 cam, final float partialTick) {
        final float t = this.lifeProgress(partialTick);
        /* Quick fade in, slower fade out. */
        float alpha = t < 0.15F ? t / 0.15F : (1.0F - t) * 1.1F;
        // The fade-out term is at most 0.935, at t=0.15, so the clamp only guards t outside 0..1.
        alpha = Math.max(0.0F, Math.min(1.0F, alpha));
        final Vec3 p = this.lerpedPos(partialTick);
        emitTall(vc, matrix, cam, p, this.size * 0.6F, this.size * 2.4F,
                this.color[0], this.color[1], this.color[2], alpha);
        /* Soft halo. */
        ObvolixFxEngine.emitSoftDisc(vc, matrix, cam, p.add(0.0, this.size * 2.2F, 0.0),
                this.size * 1.5F, 8, 1.0F, 1.0F, 1.0F, alpha);
    }

    /**
     * Vertical billboard quad — drawn as if "tall" rather than camera-facing.
     * The right vector is computed from the camera direction around a global
     * up axis, so the beam stays vertical and only its screen thickness changes.
     */
    private static void emitTall(final VertexConsumer vc, final Matrix4f matrix,
                                 final Vec3 cam, final Vec3 center, final float halfWidth,
                                 final float halfHeight, final float r, final float g, final float b,
                                 final float a) {
        final Vec3 toCam = cam.subtract(center);
        // A camera at the beam centre gives no direction to build a right vector from, so nothing
        // is drawn.
        if (toCam.lengthSqr() < 1.0E-6) return;
        /* Right vector — perpendicular to camera AND vertical axis. */
        Vec3 flat = new Vec3(toCam.x, 0.0, toCam.z);
        // Looking straight down or up leaves no horizontal component; the X axis is used so the
        // cross product is not zero.
        if (flat.lengthSqr() < 1.0E-6) flat = new Vec3(1.0, 0.0, 0.0);
        // Crossing a horizontal vector with world up gives a horizontal right vector, so ry stays
        // 0 and the quad edges stay vertical.
        final Vec3 right = flat.cross(new Vec3(0.0, 1.0, 0.0)).normalize().scale(halfWidth);

        final float cx = (float) center.x;
        final float cy = (float) center.y;
        final float cz = (float) center.z;
        final float rx = (float) right.x;
        final float ry = (float) right.y;
        final float rz = (float) right.z;

        /* Top color is white + transparent for a fade to nothing. */
        final float tr = 1.0F, tg = 1.0F, tb = 1.0F;

        vc.addVertex(matrix, cx - rx, cy - halfHeight, cz - rz).setColor(r, g, b, a);
        vc.addVertex(matrix, cx + rx, cy - halfHeight, cz + rz).setColor(r, g, b, a);
        vc.addVertex(matrix, cx + rx, cy + halfHeight, cz + rz).setColor(tr, tg, tb, 0.0F);

        vc.addVertex(matrix, cx - rx, cy - halfHeight, cz - rz).setColor(r, g, b, a);
        vc.addVertex(matrix, cx + rx, cy + halfHeight, cz + rz).setColor(tr, tg, tb, 0.0F);
        vc.addVertex(matrix, cx - rx, cy + halfHeight, cz - rz).setColor(tr, tg, tb, 0.0F);

        /* Reverse triangles so the quad is visible from both sides. */
        vc.addVertex(matrix, cx + rx, cy + halfHeight, cz + rz).setColor(tr, tg, tb, 0.0F);
        vc.addVertex(matrix, cx + rx, cy - halfHeight, cz + rz).setColor(r, g, b, a);
        vc.addVertex(matrix, cx - rx, cy - halfHeight, cz - rz).setColor(r, g, b, a);

        vc.addVertex(matrix, cx - rx, cy + halfHeight, cz - rz).setColor(tr, tg, tb, 0.0F);
        vc.addVertex(matrix, cx + rx, cy + halfHeight, cz + rz).setColor(tr, tg, tb, 0.0F);
        vc.addVertex(matrix, cx - rx, cy - halfHeight, cz - rz).setColor(r, g, b, a);
    }
}
