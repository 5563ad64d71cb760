// Stand-in for Minecraft's HangingEntity, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.decoration;

public abstract class HangingEntity extends net.minecraft.world.entity.Entity {
}
