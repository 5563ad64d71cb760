package com.obvolix.client.fx;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Abstract base for all Obvolix VFX. Tracks position, velocity and age;
 * subclasses implement {@link #render} and may override {@link #tick()}.
 * Each subclass draws directly via {@link VertexConsumer}.
 */
public abstract class ObvolixFx {

    protected Vec3 pos;
    protected Vec3 prevPos;
    protected Vec3 velocity;
    protected int age;
    protected final int maxAge;
    /** RGB + alpha in {@code [0,1]}. */
    protected final float[] color;
    /** Generic size scalar in world units. */
    protected float size;

    protected ObvolixFx(final Vec3 pos, final Vec3 velocity, final int maxAge,
                      final float[] color, final float size) {
        this.pos = pos;
        // prevPos starts equal to pos so the first frame's interpolation has no jump from an unset
        // position.
        this.prevPos = pos;
        this.velocity = velocity;
        this.maxAge = maxAge;
        this.color = color;
        this.size = size;
    }

    /**
     * Advance one client tick. Default implementation integrates velocity;
     * subclasses override to add drag, lift, etc.
     */
    public void tick() {
        ++this.age;
        // prevPos must be saved before pos moves; lerpedPos blends between them and would read
        // zero motion otherwise.
        this.prevPos = this.pos;
        this.pos = this.pos.add(this.velocity);
    }

    public boolean isDead() {
        // An effect dies once age reaches maxAge, so a maxAge of 8 gives ticks with age 0 to 7
        // before removal.
        return this.age >= this.maxAge;
    }

    public Vec3 lerpedPos(final float partialTick) {
        // partialTick is expected in [0,1]; 0 yields prevPos and 1 yields pos.
        return new Vec3(
                this.prevPos.x + (this.pos.x - this.prevPos.x) * partialTick,
                this.prevPos.y + (this.pos.y - this.prevPos.y) * partialTick,
                this.prevPos.z + (this.pos.z - this.prevPos.z) * partialTick);
    }

    /** Age progress in {@code [0,1]} relative to {@code maxAge}. */
    public float lifeProgress(final float partialTick) {
        // Clamped to 1 so render curves never see t past the end; maxAge of zero would divide by
        // zero.
        return Math.min(1.0F, (this.age + partialTick) / this.maxAge);
    }

    /**
     * Emit this effect's vertices into the supplied {@link VertexConsumer}
     * as triangles.
     */
    public abstract void render(VertexConsumer vc, Matrix4f poseMatrix,
                                Vec3 camPos, float partialTick);
}
