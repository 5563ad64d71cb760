// Stand-in for Minecraft's Blocks, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.block;

public class Blocks {
}
