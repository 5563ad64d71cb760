// Stand-in for Minecraft's ThrowableProjectile, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

public abstract class ThrowableProjectile extends Projectile {
}
