package com.obvolix.client.render.geckolib;

import com.obvolix.client.render.SkullTrailRenderer;
import com.obvolix.entity.HomingSkullEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Vanilla-skull-styled renderer, scaled down to 0.6.
 *
 *   • Pushes a trail sample into SkullTrailRenderer each frame so the light-trail
 *     tail follows the moving skull.
 */
public class HomingSkullGeoRenderer extends GeoEntityRenderer<HomingSkullEntity> {

    /**
     * One model, built from the fixed asset path, serves every skull this renderer draws.
     */
    public HomingSkullGeoRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HomingSkullGeoModel());
        // Shrinks the rendered model to 0.6 of its geo size; the hitbox is set separately at
        // registration.
        withScale(0.6f);
    }

    /**
     * The trail sample is pushed before the model draws, so the tail stays level with the skull
     * drawn this frame.
     */
    @Override
    public void render(HomingSkullEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        // Push the interpolated position as a trail sample before the model render.
        int nowTicks = (int) (entity.level().getGameTime() == 0L ? 0 : entity.level().getGameTime() & 0x7FFFFFFFL);
        // Lerp between last tick and this tick; e.g. xOld 10, x 12, partialTick 0.25 gives 10.5.
        double interpX = entity.xOld + (entity.getX() - entity.xOld) * partialTick;
        double interpY = entity.yOld + (entity.getY() - entity.yOld) * partialTick;
        double interpZ = entity.zOld + (entity.getZ() - entity.zOld) * partialTick;
        // One sample per rendered frame, keyed by entity id, carrying charge and Mjölnir state for
        // the trail's look.
        SkullTrailRenderer.pushSample(entity.getId(),
                new Vec3(interpX, interpY, interpZ),
                entity.getChargeLevel(),
                entity.isMjolnir(),
                nowTicks);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
