// Stand-in for Minecraft's ItemEntity, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
}
