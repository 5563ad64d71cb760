/*
 * Draws nothing for NuclearBlastEntity: render is empty and the shadow radius is zeroed. The
 * renderer still has to supply a texture, so it returns the vanilla wither texture.
 */
package com.obvolix.client.render;

import com.obvolix.entity.NuclearBlastEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Empty renderer — the entity itself draws nothing and casts no shadow. */
public class NuclearBlastEntityRenderer extends EntityRenderer<NuclearBlastEntity> {

    public NuclearBlastEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero radius stops the base renderer from drawing a ground shadow under the invisible
        // entity.
        this.shadowRadius = 0.0f;
    }

    @Override
    public void render(NuclearBlastEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Intentionally empty.
    }

    /**
     * This texture is never bound by the empty render; it exists only to satisfy the required
     * lookup.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/wither/wither.png");

    @Override
    public ResourceLocation getTextureLocation(NuclearBlastEntity entity) {
        return TEXTURE;
    }
}
