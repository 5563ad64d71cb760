// Stand-in for Minecraft's ResourceLocation, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.resources;

public class ResourceLocation {
}
