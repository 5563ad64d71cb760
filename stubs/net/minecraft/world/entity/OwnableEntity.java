// Stand-in for Minecraft's OwnableEntity, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

public interface OwnableEntity {
}
