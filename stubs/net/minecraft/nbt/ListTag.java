// Stand-in for Minecraft's ListTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

public class ListTag {
}
