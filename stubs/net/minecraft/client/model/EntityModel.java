// Stand-in for Minecraft's EntityModel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
}
