// Stand-in for Minecraft's FishingHook, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

public class FishingHook extends Projectile {
}
