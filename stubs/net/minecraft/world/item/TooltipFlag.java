// Stand-in for Minecraft's TooltipFlag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.item;

public interface TooltipFlag {
}
