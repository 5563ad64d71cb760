// Stand-in for Minecraft's MobRenderer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.entity;

public abstract class MobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
}
