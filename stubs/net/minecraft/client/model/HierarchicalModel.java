// Stand-in for Minecraft's HierarchicalModel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model;

import java.util.Optional;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

/** A model drawn as one part tree from a single root. */
public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    private static final Vector3f ANIMATION_VECTOR_CACHE = new Vector3f();

    public HierarchicalModel() {
        this(RenderType::entityCutoutNoCull);
    }

    public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    public abstract ModelPart root();

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root().render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    /** The first part named {@code name} anywhere below the root (the root itself included). */
    public Optional<ModelPart> getAnyDescendantWithName(String name) {
        if (name.equals("root")) return Optional.of(root());
        return findChild(root(), name);
    }

    private static Optional<ModelPart> findChild(ModelPart part, String name) {
        if (part.hasChild(name)) return Optional.of(part.getChild(name));
        return part.getAllParts().skip(1).filter(p -> p.hasChild(name)).findFirst().map(p -> p.getChild(name));
    }

    /** Plays a keyframe animation on the parts while the entity's animation state is started. */
    protected void animate(AnimationState animationState, AnimationDefinition definition, float ageInTicks) {
        animate(animationState, definition, ageInTicks, 1.0F);
    }

    protected void animate(AnimationState animationState, AnimationDefinition definition, float ageInTicks, float speed) {
        animationState.updateTime(ageInTicks, speed);
        animationState.ifStarted(state -> KeyframeAnimations.animate(this, definition, state.getAccumulatedTime(), 1.0F,
                ANIMATION_VECTOR_CACHE));
    }
}
