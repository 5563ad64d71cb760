// Stand-in for Minecraft's AbstractHurtingProjectile, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

public abstract class AbstractHurtingProjectile extends Projectile {
}
