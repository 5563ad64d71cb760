// Stand-in for Minecraft's UUIDUtil, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core;

public class UUIDUtil {
}
