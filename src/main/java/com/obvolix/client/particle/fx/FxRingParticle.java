/*
 * Ring particle drawing its own triangles each frame instead of a sprite: time sets radius, band
 * width and alpha, and the ring is flushed at once.
 */
package com.obvolix.client.particle.fx;

import com.obvolix.client.render.ObvolixRenderTypes;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

/**
 * Shared base of the sprite-less wave particles: a flat horizontal ring, drawn by the particle
 * itself in untextured colour, that widens to its full radius (fast at first) and fades out over
 * its life. It stays where it was spawned.
 */
abstract class FxRingParticle extends Particle {
    /**
     * 48 slices of 7.5 degrees each.
     */
    private static final int SEGMENTS = 48;
    private final float maxRadius, width, r, g, b;

    /**
     * Lifetime is in ticks, radius and width in blocks, colour channels 0 to 1.
     */
    protected FxRingParticle(ClientLevel level, double x, double y, double z,
                             int lifetime, float maxRadius, float width, float r, float g, float b) {
        // The position-only constructor is used, so the ring never moves.
        super(level, x, y, z);
        this.lifetime = lifetime;
        this.hasPhysics = false;
        this.maxRadius = maxRadius;
        this.width = width;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /**
     * The consumer handed to render is ignored; render fetches its own buffer.
     */
    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.CUSTOM; }

    @Override
    public void render(VertexConsumer unused, Camera camera, float partialTick) {
        // Clamped to 1, so frames past the end don't grow the ring further.
        float t = Math.min(1F, (this.age + partialTick) / this.lifetime);
        // Ease-out: for EMPulse at t 0.5 the outer radius is 5 × 0.75 = 3.75.
        float outer = this.maxRadius * (1F - (1F - t) * (1F - t));
        // Floored at zero, so early on the band is a filled disc; at 3.75 the inner edge is 3.25.
        float inner = Math.max(0F, outer - this.width);
        float a = 1F - t;
        // Skips the frame at t 0, where the radius is zero, and at t 1, where alpha is zero.
        if (a <= 0F || outer <= 0F) return;
        Vec3 cam = camera.getPosition();
        // Vertices are added without a pose matrix, so the centre is made camera-relative here.
        float cx = (float) (this.x - cam.x), cy = (float) (this.y - cam.y), cz = (float) (this.z - cam.z);

        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer vc = buffers.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);
        for (int i = 0; i < SEGMENTS; i++) {
            // Angles of the slice's two edges, with the last slice closing back at a full turn.
            double a0 = i * Math.PI * 2 / SEGMENTS, a1 = (i + 1) * Math.PI * 2 / SEGMENTS;
            float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
            // Only x and z vary, so the ring lies flat at height cy.
            float ix0 = cx + c0 * inner, iz0 = cz + s0 * inner, ix1 = cx + c1 * inner, iz1 = cz + s1 * inner;
            float ox0 = cx + c0 * outer, oz0 = cz + s0 * outer, ox1 = cx + c1 * outer, oz1 = cz + s1 * outer;
            // Inner edge in full colour, outer edge clear; both windings so it shows from above and below.
            vertex(vc, ix0, cy, iz0, a); vertex(vc, ox0, cy, oz0, 0F); vertex(vc, ox1, cy, oz1, 0F);
            // Second half of the quad between the two edges, same winding as the first triangle.
            vertex(vc, ix0, cy, iz0, a); vertex(vc, ox1, cy, oz1, 0F); vertex(vc, ix1, cy, iz1, a);
            // These two repeat the quad with the last two vertices swapped.
            vertex(vc, ix0, cy, iz0, a); vertex(vc, ox1, cy, oz1, 0F); vertex(vc, ox0, cy, oz0, 0F);
            vertex(vc, ix0, cy, iz0, a); vertex(vc, ix1, cy, iz1, a); vertex(vc, ox1, cy, oz1, 0F);
        }
        // Flushes this ring's triangles immediately, one draw per ring.
        buffers.endBatch(ObvolixRenderTypes.LIGHTNING_TRAIL);
    }

    /**
     * Every vertex gets the ring colour; only alpha changes, edge by edge.
     */
    private void vertex(VertexConsumer vc, float x, float y, float z, float alpha) {
        vc.addVertex(x, y, z).setColor(this.r, this.g, this.b, alpha);
    }
}
