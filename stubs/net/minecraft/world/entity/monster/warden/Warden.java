// Stand-in for Minecraft's Warden, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.monster.warden;

public class Warden extends net.minecraft.world.entity.Mob implements net.minecraft.world.entity.monster.Enemy {
}
