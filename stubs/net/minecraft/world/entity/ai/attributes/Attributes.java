// Stand-in for Minecraft's Attributes, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
