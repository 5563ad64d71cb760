// Stand-in for GeckoLib's GeoEntityRenderer, written for this mod's stand-in host; it is not GeckoLib's code.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Renders a GeckoLib entity from its geo model. Geometry files are not loaded here, so a frame
 * runs the entity's animation controllers but emits no vertices.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    /**
     * Each render pass runs every controller of the entity's manager and then hands over to the
     * vanilla entity renderer; the scale set through withScale is only stored in this stub, while
     * GeckoLib applies it when rendering.
     */
    protected final GeoModel<T> model;
    protected float scaleWidth = 1.0F;
    protected float scaleHeight = 1.0F;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        return withScale(scale, scale);
    }

    public GeoEntityRenderer<T> withScale(float scaleWidth, float scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        return this;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight) {
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.getId());
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            // Limb swing, swing amount and movement are fixed at zero and false in this stub,
            // whereas GeckoLib derives them from the entity.
            controller.handleAnimationState(new AnimationState<>(entity, 0.0F, 0.0F, partialTick, false));
        }
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
