// Stand-in for Minecraft's BlockHitResult, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
}
