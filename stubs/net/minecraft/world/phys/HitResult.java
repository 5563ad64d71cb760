// Stand-in for Minecraft's HitResult, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.phys;

public abstract class HitResult {
}
