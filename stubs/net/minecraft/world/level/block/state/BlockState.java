// Stand-in for Minecraft's BlockState, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.block.state;

public class BlockState {
}
