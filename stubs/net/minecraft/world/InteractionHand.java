// Stand-in for Minecraft's InteractionHand, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
