// Stand-in for Minecraft's Player, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
