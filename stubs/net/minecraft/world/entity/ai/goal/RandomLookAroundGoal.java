// Stand-in for Minecraft's RandomLookAroundGoal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal extends Goal {
}
