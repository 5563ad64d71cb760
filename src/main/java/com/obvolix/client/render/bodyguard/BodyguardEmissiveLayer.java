/*
 * Draws a second, glowing pass of the bodyguard model over the base render, using one of two
 * emissive textures. The texture choice follows the same rule as the base renderer's body texture,
 * so the body and its glow switch to the berserk look together. The parent model is redrawn in its
 * current pose, so this layer needs no animation state of its own.
 */
package com.obvolix.client.render.bodyguard;

import com.obvolix.entity.ObvolixBodyguardEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class BodyguardEmissiveLayer extends RenderLayer<ObvolixBodyguardEntity, ObvolixBodyguardModel> {

    /**
     * Emissive textures paired with the default and berserk body textures in
     * ObvolixBodyguardRenderer.
     */
    private static final ResourceLocation EMISSIVE_DEFAULT =
            ResourceLocation.fromNamespaceAndPath("obvolix", "textures/entity/bodyguard/bodyguard_emissive.png");
    private static final ResourceLocation EMISSIVE_BERSERK =
            ResourceLocation.fromNamespaceAndPath("obvolix", "textures/entity/bodyguard/bodyguard_berserk_emissive.png");

    public BodyguardEmissiveLayer(RenderLayerParent<ObvolixBodyguardEntity, ObvolixBodyguardModel> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                       ObvolixBodyguardEntity entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Berserk emissive texture while in sentinel mode with berserk active.
        ResourceLocation tex = (entity.isSentinelMode() && entity.isBerserkActive())
                ? EMISSIVE_BERSERK : EMISSIVE_DEFAULT;
        // RenderType.eyes is the vanilla glowing-eyes type. The white 0xFFFFFFFF tint leaves the
        // texture colors unchanged, and NO_OVERLAY keeps the hurt flash out of the glow.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.eyes(tex));
        // Full-bright light so the emissive layer ignores world lighting.
        this.getParentModel().renderToBuffer(poseStack, consumer, LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
