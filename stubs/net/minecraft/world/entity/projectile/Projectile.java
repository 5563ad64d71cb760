// Stand-in for Minecraft's Projectile, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

public abstract class Projectile extends net.minecraft.world.entity.Entity {
}
