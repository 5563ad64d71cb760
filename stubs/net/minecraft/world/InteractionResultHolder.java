// Stand-in for Minecraft's InteractionResultHolder, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
