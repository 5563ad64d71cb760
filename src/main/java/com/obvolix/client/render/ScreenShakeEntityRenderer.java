package com.obvolix.client.render;

import com.obvolix.entity.ScreenShakeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** No-op renderer for ScreenShakeEntity; nothing should ever be visible. The camera
 *  shake itself is applied by {@link ScreenShakeHandler}. */
public class ScreenShakeEntityRenderer extends EntityRenderer<ScreenShakeEntity> {

    /**
     * Zero radius keeps the invisible entity from drawing a shadow.
     */
    public ScreenShakeEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.0f;
    }

    @Override
    public void render(ScreenShakeEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Intentionally empty — nothing to render.
    }

    /**
     * Required by the base class. Since render is empty, this texture is never drawn.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/wither/wither.png");

    @Override
    public ResourceLocation getTextureLocation(ScreenShakeEntity entity) {
        return TEXTURE;
    }
}
