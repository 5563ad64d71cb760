// Stand-in for Minecraft's Goal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
