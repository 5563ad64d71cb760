// Stand-in for Minecraft's Registries, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core.registries;

public class Registries {
}
