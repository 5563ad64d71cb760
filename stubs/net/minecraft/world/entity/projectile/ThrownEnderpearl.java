// Stand-in for Minecraft's ThrownEnderpearl, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

public class ThrownEnderpearl extends ThrowableProjectile {
}
