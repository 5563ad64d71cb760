// Stand-in for Minecraft's VoxelShape, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/** A block's shape in block-local coordinates: here either one box or nothing. */
public class VoxelShape {
    @Nullable
    private final AABB box;

    VoxelShape(@Nullable AABB box) {
        this.box = box;
    }

    public boolean isEmpty() { return box == null; }
}
