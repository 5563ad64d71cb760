// Stand-in for Minecraft's ChunkPos, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level;

public class ChunkPos {
}
