// Stand-in for Minecraft's RandomSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.util;

public interface RandomSource {
}
