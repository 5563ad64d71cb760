// Stand-in for Minecraft's HumanoidModel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Head, hat, body, two arms and two legs; walking swings arms and legs against each other. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    private static final float DEG_TO_RAD = (float) Math.PI / 180F;
    /** Radians of swing per block of limb travel. */
    private static final float SWING_RATE = 0.67F;

    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;
    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;
    public boolean crouching;
    public float swimAmount;

    public HumanoidModel(ModelPart root) {
        this(root, RenderType::entityCutoutNoCull);
    }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        this.head = root.getChild("head");
        this.hat = root.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    /** The standard 64-wide humanoid skin layout, lowered by {@code yOffset}. */
    public static MeshDefinition createMesh(CubeDeformation deformation, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, deformation),
                PartPose.offset(0.0F, yOffset, 0.0F));
        root.addOrReplaceChild("hat",
                CubeListBuilder.create().texOffs(32, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, deformation.extend(0.5F)),
                PartPose.offset(0.0F, yOffset, 0.0F));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, deformation),
                PartPose.offset(0.0F, yOffset, 0.0F));
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation),
                PartPose.offset(-5.0F, 2.0F + yOffset, 0.0F));
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation),
                PartPose.offset(5.0F, 2.0F + yOffset, 0.0F));
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation),
                PartPose.offset(-1.9F, 12.0F + yOffset, 0.0F));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation),
                PartPose.offset(1.9F, 12.0F + yOffset, 0.0F));
        return mesh;
    }

    /**
     * Head follows the look angles; arms and legs swing with the walk (opposite phases), then
     * each arm gets its pose ({@link #poseRightArm}, {@link #poseLeftArm}); the hat copies the head.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * DEG_TO_RAD;
        head.xRot = headPitch * DEG_TO_RAD;
        body.yRot = 0.0F;
        body.xRot = 0.0F;
        rightArm.z = 0.0F;
        leftArm.z = 0.0F;
        rightArm.x = -5.0F;
        leftArm.x = 5.0F;

        // The walk rate here is 0.67 radians per block, where Minecraft uses 0.6662.
        float swing = (float) Math.cos(limbSwing * SWING_RATE);
        rightArm.xRot = -swing * limbSwingAmount;
        leftArm.xRot = swing * limbSwingAmount;
        rightArm.yRot = 0.0F;
        leftArm.yRot = 0.0F;
        rightArm.zRot = 0.0F;
        leftArm.zRot = 0.0F;
        rightLeg.xRot = swing * 1.4F * limbSwingAmount;
        leftLeg.xRot = -swing * 1.4F * limbSwingAmount;
        rightLeg.yRot = 0.0F;
        leftLeg.yRot = 0.0F;
        rightLeg.zRot = 0.0F;
        leftLeg.zRot = 0.0F;

        if (riding) {
            // Seated: legs forward and apart, arms slightly forward.
            rightArm.xRot -= (float) Math.PI / 5F;
            leftArm.xRot -= (float) Math.PI / 5F;
            // Minecraft seats the legs at about -1.4137 radians with a small zRot splay; this stub
            // uses -1.4 and leaves zRot at 0.
            rightLeg.xRot = -1.4F;
            rightLeg.yRot = (float) Math.PI / 10F;
            leftLeg.xRot = -1.4F;
            leftLeg.yRot = -(float) Math.PI / 10F;
        }

        // Minecraft has many more arm poses (bow, crossbow, block and others) and then adds the
        // attack swing from attackTime and an idle arm bob; this stub knows only EMPTY and ITEM
        // and adds neither.
        poseRightArm(entity);
        poseLeftArm(entity);

        // Minecraft's crouch also moves the head, body, arms and legs down and forward; only
        // rotations change here, and swimAmount is never read, so there is no swimming pose.
        if (crouching) {
            body.xRot = 0.5F;
            rightArm.xRot += 0.4F;
            leftArm.xRot += 0.4F;
        }
        hat.copyFrom(head);
    }

    private void poseRightArm(T entity) {
        if (rightArmPose == ArmPose.ITEM) {
            rightArm.xRot = rightArm.xRot * 0.5F - (float) Math.PI / 10F;
        }
    }

    private void poseLeftArm(T entity) {
        if (leftArmPose == ArmPose.ITEM) {
            leftArm.xRot = leftArm.xRot * 0.5F - (float) Math.PI / 10F;
        }
    }

    protected Iterable<ModelPart> headParts() {
        return List.of(head);
    }

    protected Iterable<ModelPart> bodyParts() {
        return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        for (ModelPart part : headParts()) part.render(poseStack, buffer, packedLight, packedOverlay, color);
        for (ModelPart part : bodyParts()) part.render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    public enum ArmPose {
        EMPTY,
        ITEM
    }
}
