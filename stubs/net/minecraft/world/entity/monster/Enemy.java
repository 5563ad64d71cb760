// Stand-in for Minecraft's Enemy, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
