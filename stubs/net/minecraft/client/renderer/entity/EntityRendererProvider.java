// Stand-in for Minecraft's EntityRendererProvider, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
}
