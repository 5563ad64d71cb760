// Stand-in for Minecraft's EntityType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
