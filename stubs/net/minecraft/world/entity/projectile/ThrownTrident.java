// Stand-in for Minecraft's ThrownTrident, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

public class ThrownTrident extends AbstractArrow {
}
