// Stand-in for Minecraft's HolderLookup, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core;

public interface HolderLookup {
}
