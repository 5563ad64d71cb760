// Stand-in for Minecraft's EntityRenderer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
}
