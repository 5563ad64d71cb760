// Stand-in for Minecraft's ClipContext, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/** A ray from one point to another, and what along it counts as a hit. */
public class ClipContext {
    /**
     * Minecraft has more block and fluid modes, such as OUTLINE and ANY.
     */
    public enum Block { COLLIDER }

    public enum Fluid { NONE }

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, CollisionContext.of(entity));
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = collisionContext;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Block getBlock() { return block; }
    public Fluid getFluid() { return fluid; }
    public CollisionContext getCollisionContext() { return collisionContext; }
}
