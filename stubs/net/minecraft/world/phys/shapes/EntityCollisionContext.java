// Stand-in for Minecraft's EntityCollisionContext, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

/** Collision context of one entity (or of none). */
public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);

    @Nullable
    private final Entity entity;

    protected EntityCollisionContext(@Nullable Entity entity) {
        this.entity = entity;
    }

    @Nullable
    public Entity getEntity() { return entity; }
}
