/*
 * Renders the bodyguard mob from a model baked from MODEL_LAYER, scaled up 1.4 times, with a 0.7
 * shadow radius and the emissive glow layer added. The body texture and that layer both switch to
 * berserk variants under the same sentinel-and-berserk condition, so they stay in step.
 */
package com.obvolix.client.render.bodyguard;

import com.obvolix.entity.ObvolixBodyguardEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Bodyguard renderer with an emissive glow layer.
 */
public class ObvolixBodyguardRenderer extends MobRenderer<ObvolixBodyguardEntity, ObvolixBodyguardModel> {

    /**
     * The model is baked from this location when the renderer is built, so it must match the
     * location the model's layer definition is registered under.
     */
    public static final ModelLayerLocation MODEL_LAYER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("obvolix", "bodyguard"), "main");

    private static final ResourceLocation TEX_DEFAULT =
            ResourceLocation.fromNamespaceAndPath("obvolix", "textures/entity/bodyguard/bodyguard.png");
    // Sentinel + berserk variant.
    private static final ResourceLocation TEX_BERSERK =
            ResourceLocation.fromNamespaceAndPath("obvolix", "textures/entity/bodyguard/bodyguard_berserk.png");

    public ObvolixBodyguardRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ObvolixBodyguardModel(ctx.bakeLayer(MODEL_LAYER)), 0.7F);
        // Added layers draw after the base model, so the glow lands on top of the textured body.
        this.addLayer(new BodyguardEmissiveLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(ObvolixBodyguardEntity entity) {
        // Berserk texture while in sentinel mode with berserk active.
        return (entity.isSentinelMode() && entity.isBerserkActive())
                ? TEX_BERSERK : TEX_DEFAULT;
    }

    @Override
    protected void scale(ObvolixBodyguardEntity entity, PoseStack poseStack, float partialTick) {
        // The uniform scale keeps proportions; a model part one block tall draws 1.4 blocks tall.
        poseStack.scale(1.4F, 1.4F, 1.4F);
    }
}
