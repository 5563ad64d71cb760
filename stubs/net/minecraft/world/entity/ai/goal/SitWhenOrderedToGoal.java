// Stand-in for Minecraft's SitWhenOrderedToGoal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.goal;

public class SitWhenOrderedToGoal extends Goal {
}
