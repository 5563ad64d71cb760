// Stand-in for Minecraft's DataFixTypes, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.util.datafix;

/** Kinds of data the game can upgrade from older versions; the stand-in upgrades nothing. */
public enum DataFixTypes {
}
