// Stand-in for Minecraft's AbstractArrow, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

public abstract class AbstractArrow extends Projectile {
}
