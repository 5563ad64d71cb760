// Stand-in for Minecraft's Level, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level;

public abstract class Level implements LevelReader {
}
