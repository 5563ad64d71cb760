// Stand-in for Minecraft's CollisionContext, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** The context of a trace made on behalf of no entity. */
    static CollisionContext empty() {
        return EntityCollisionContext.EMPTY;
    }

    /** The context of a trace made on behalf of {@code entity} (null: none). */
    static CollisionContext of(Entity entity) {
        return entity == null ? EntityCollisionContext.EMPTY : new EntityCollisionContext(entity);
    }
}
