// Stand-in for Minecraft's ArmorStand, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.decoration;

public class ArmorStand extends net.minecraft.world.entity.LivingEntity {
}
