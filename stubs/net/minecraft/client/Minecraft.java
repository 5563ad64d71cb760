// Stand-in for Minecraft's Minecraft, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

public class Minecraft {
}
