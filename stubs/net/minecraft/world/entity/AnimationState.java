// Stand-in for Minecraft's AnimationState, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

public class AnimationState {
}
