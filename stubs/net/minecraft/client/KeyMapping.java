// Stand-in for Minecraft's KeyMapping, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

public class KeyMapping {
}
