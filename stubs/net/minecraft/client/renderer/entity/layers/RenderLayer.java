// Stand-in for Minecraft's RenderLayer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.entity.layers;

public abstract class RenderLayer<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
}
