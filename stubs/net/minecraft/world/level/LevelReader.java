// Stand-in for Minecraft's LevelReader, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Read access to a level's blocks and height range. */
public interface LevelReader {
    BlockState getBlockState(BlockPos pos);

    int getMinBuildHeight();

    int getMaxBuildHeight();
}
