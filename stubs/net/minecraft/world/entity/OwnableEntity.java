// Stand-in for Minecraft's OwnableEntity, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public interface OwnableEntity {
    @Nullable UUID getOwnerUUID();

    Level level();

    @Nullable
    default LivingEntity getOwner() {
        UUID id = getOwnerUUID();
        return id == null ? null : level().getPlayerByUUID(id);
    }
}
