// Stand-in for Minecraft's RenderLayerParent, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
}
