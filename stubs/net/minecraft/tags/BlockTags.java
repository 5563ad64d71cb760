// Stand-in for Minecraft's BlockTags, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.tags;

public class BlockTags {
}
