// Stand-in for Minecraft's BlockState, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    /** The stand-in's blocks belong to no block tag. */
    public boolean is(TagKey<Block> tag) { return false; }

    public boolean isAir() { return block == Blocks.AIR; }

    /**
     * Ignores level and pos, which Minecraft passes on to the block.
     */
    public VoxelShape getCollisionShape(LevelReader level, BlockPos pos) {
        return block.hasCollision() ? Shapes.block() : Shapes.empty();
    }

    @Override
    public String toString() { return block.toString(); }
}
