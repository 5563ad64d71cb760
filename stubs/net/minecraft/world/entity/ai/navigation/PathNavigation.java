// Stand-in for Minecraft's PathNavigation, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
