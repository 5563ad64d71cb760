/*
 * Builds the bodyguard's mesh and poses it each frame. createBodyLayer lays out six named boxes on
 * a 64 x 64 texture. setupAnim resets every part, aims the head and swings the legs, then adds the
 * keyframe animations that the entity's animation states switch on. Channels find parts by the
 * names used in createBodyLayer, so a part renamed there must also be renamed in the animations
 * and the constructor.
 */
package com.obvolix.client.render.bodyguard;

import com.obvolix.entity.ObvolixBodyguardEntity;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Plain humanoid bodyguard: head, body, two arms, two legs, 27 pixels tall, so that at the
 * renderer's 1.4 scale it stands about 2.36 blocks in its 0.85 x 2.4 box. The entity's seven
 * animation states each play a small rotation-only animation on top of head look and leg swing.
 */
public class ObvolixBodyguardModel extends HierarchicalModel<ObvolixBodyguardEntity> {

    /**
     * Loops over two seconds: the arms roll from 4 to 8 degrees and back, mirrored on the left,
     * and the head tips 3 degrees at one second. Matching first and last keyframes keep the loop
     * from jumping.
     */
    private static final AnimationDefinition IDLE = AnimationDefinition.Builder.withLength(2F).looping()
            .addAnimation("right_arm", rot(0F, 0, 0, 4, 1F, 0, 0, 8, 2F, 0, 0, 4))
            .addAnimation("left_arm", rot(0F, 0, 0, -4, 1F, 0, 0, -8, 2F, 0, 0, -4))
            .addAnimation("head", rot(0F, 0, 0, 0, 1F, 3, 0, 0, 2F, 0, 0, 0))
            .build();
    /**
     * Loops each second with the body pitched 8 to 10 degrees and both arms at -40 to -46 degrees,
     * rolled opposite ways by 12 to 14.
     */
    private static final AnimationDefinition AGGRESSIVE = AnimationDefinition.Builder.withLength(1F).looping()
            .addAnimation("body", rot(0F, 8, 0, 0, 0.5F, 10, 0, 0, 1F, 8, 0, 0))
            .addAnimation("right_arm", rot(0F, -40, 0, 12, 0.5F, -46, 0, 14, 1F, -40, 0, 12))
            .addAnimation("left_arm", rot(0F, -40, 0, -12, 0.5F, -46, 0, -14, 1F, -40, 0, -12))
            .build();
    /**
     * One-shot over 0.8 s: the right arm reaches -160 degrees at 0.3 s and -80 at 0.5 s while the
     * body turns -25 then 20 degrees. Each one-shot here ends on zero rotation.
     */
    private static final AnimationDefinition CAST_LANCE = AnimationDefinition.Builder.withLength(0.8F)
            .addAnimation("body", rot(0F, 0, 0, 0, 0.3F, 0, -25, 0, 0.5F, 0, 20, 0, 0.8F, 0, 0, 0))
            .addAnimation("right_arm", rot(0F, 0, 0, 0, 0.3F, -160, 0, 0, 0.5F, -80, 0, 0, 0.8F, 0, 0, 0))
            .build();
    private static final AnimationDefinition CAST_AOE = AnimationDefinition.Builder.withLength(1F)
            .addAnimation("body", rot(0F, 0, 0, 0, 0.4F, -10, 0, 0, 0.6F, 20, 0, 0, 1F, 0, 0, 0))
            .addAnimation("right_arm", rot(0F, 0, 0, 0, 0.4F, -170, 0, 10, 0.6F, -20, 0, 0, 1F, 0, 0, 0))
            .addAnimation("left_arm", rot(0F, 0, 0, 0, 0.4F, -170, 0, -10, 0.6F, -20, 0, 0, 1F, 0, 0, 0))
            .build();
    private static final AnimationDefinition VOIDSTEP = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("body", rot(0F, 0, 0, 0, 0.2F, 25, 0, 0, 0.5F, 0, 0, 0))
            .addAnimation("right_arm", rot(0F, 0, 0, 0, 0.2F, 35, 0, 10, 0.5F, 0, 0, 0))
            .addAnimation("left_arm", rot(0F, 0, 0, 0, 0.2F, 35, 0, -10, 0.5F, 0, 0, 0))
            .build();
    private static final AnimationDefinition HURT = AnimationDefinition.Builder.withLength(0.3F)
            .addAnimation("body", rot(0F, 0, 0, 0, 0.1F, -15, 0, 0, 0.3F, 0, 0, 0))
            .addAnimation("head", rot(0F, 0, 0, 0, 0.1F, -20, 0, 0, 0.3F, 0, 0, 0))
            .build();
    private static final AnimationDefinition TAUNT = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation("head", rot(0F, 0, 0, 0, 0.4F, -15, 0, 0, 1.1F, -15, 0, 0, 1.5F, 0, 0, 0))
            .addAnimation("right_arm", rot(0F, 0, 0, 0, 0.4F, 0, 0, 80, 1.1F, 0, 0, 80, 1.5F, 0, 0, 0))
            .addAnimation("left_arm", rot(0F, 0, 0, 0, 0.4F, 0, 0, -80, 1.1F, 0, 0, -80, 1.5F, 0, 0, 0))
            .build();

    /**
     * Only the parts that setupAnim sets by hand are kept; body and arms move through animation
     * channels alone.
     */
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * getChild looks parts up by the names given in createBodyLayer, so the layer must be the one
     * this class builds.
     */
    public ObvolixBodyguardModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    /** Model space has y growing downward with the feet at y = 24; the head top is at y = -3. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Offset 3 with a box from -6 to 0 puts the head between y = -3 and y = 3, pivoting at its
        // bottom.
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-3F, -6F, -3F, 6F, 6F, 6F), PartPose.offset(0F, 3F, 0F));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 16)
                .addBox(-4F, 0F, -2F, 8F, 10F, 4F), PartPose.offset(0F, 3F, 0F));
        // Arm pivots sit at x = ±5.5 with a box half-width of 1.5, so the inner faces lie at ±4,
        // flush with the body's 8-wide box; each arm spans y = 3 to 14.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(24, 16)
                .addBox(-1.5F, -1.5F, -1.5F, 3F, 11F, 3F), PartPose.offset(-5.5F, 4.5F, 0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(36, 16)
                .addBox(-1.5F, -1.5F, -1.5F, 3F, 11F, 3F), PartPose.offset(5.5F, 4.5F, 0F));
        // Legs hang from y = 13, where the body ends, down 11 pixels to the feet at y = 24.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 32)
                .addBox(-2F, 0F, -2F, 4F, 11F, 4F), PartPose.offset(-2F, 13F, 0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(16, 32)
                .addBox(-2F, 0F, -2F, 4F, 11F, 4F), PartPose.offset(2F, 13F, 0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() { return this.root; }

    @Override
    public void setupAnim(ObvolixBodyguardEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Animations add onto the current rotations, so every part starts from its baked pose.
        this.root.getAllParts().forEach(ModelPart::resetPose);
        this.head.yRot = (float) Math.toRadians(netHeadYaw);
        this.head.xRot = (float) Math.toRadians(headPitch);
        // Leg swing is in radians. With a swing amount of 1 and limbSwing 0, the right leg is at
        // cos(0) * 1.4 = 1.4 and the left gets the opposite angle.
        this.rightLeg.xRot = (float) Math.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        this.leftLeg.xRot = -this.rightLeg.xRot;
        // Each animation adds only while its state is started, so several can overlap and their
        // rotations sum; stopped states add nothing.
        this.animate(entity.idleAnimationState, IDLE, ageInTicks);
        this.animate(entity.aggressiveAnimationState, AGGRESSIVE, ageInTicks);
        this.animate(entity.castLanceAnimationState, CAST_LANCE, ageInTicks);
        this.animate(entity.castAoeAnimationState, CAST_AOE, ageInTicks);
        this.animate(entity.voidstepAnimationState, VOIDSTEP, ageInTicks);
        this.animate(entity.hurtAnimationState, HURT, ageInTicks);
        this.animate(entity.tauntAnimationState, TAUNT, ageInTicks);
    }

    /** A rotation channel through (seconds, x, y, z degrees) keyframes, linear in between. */
    private static AnimationChannel rot(float... timeXYZ) {
        // Every four floats make one keyframe, so 12 floats give 3 keyframes; any leftover past a
        // multiple of four is dropped by the integer division.
        Keyframe[] frames = new Keyframe[timeXYZ.length / 4];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new Keyframe(timeXYZ[i * 4],
                    KeyframeAnimations.degreeVec(timeXYZ[i * 4 + 1], timeXYZ[i * 4 + 2], timeXYZ[i * 4 + 3]),
                    AnimationChannel.Interpolations.LINEAR);
        }
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, frames);
    }
}
