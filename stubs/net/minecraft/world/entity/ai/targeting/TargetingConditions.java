// Stand-in for Minecraft's TargetingConditions, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.targeting;

public class TargetingConditions {
}
