// Stand-in for Minecraft's ProjectileDeflection, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

public interface ProjectileDeflection {
}
