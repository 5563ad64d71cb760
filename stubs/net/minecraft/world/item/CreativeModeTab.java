// Stand-in for Minecraft's CreativeModeTab, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.item;

public class CreativeModeTab {
}
