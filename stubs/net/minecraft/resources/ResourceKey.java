// Stand-in for Minecraft's ResourceKey, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.resources;

public class ResourceKey<T> {
}
