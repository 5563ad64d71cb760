// Stand-in for Minecraft's SkullModel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;

/** A head on its own (skull items and blocks, wither skulls): one "head" part under the root. */
public class SkullModel extends Model {
    private final ModelPart root;
    protected final ModelPart head;

    public SkullModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.root = root;
        this.head = root.getChild("head");
    }

    /** An 8x8x8 head resting on its base, mapped on a 64x32 texture. */
    public static LayerDefinition createMobHeadLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 32);
    }

    /** Turns the head: yaw and pitch in degrees; the mouth value is unused by a plain head. */
    public void setupAnim(float mouthAnimation, float yRot, float xRot) {
        head.yRot = yRot * ((float) Math.PI / 180F);
        head.xRot = xRot * ((float) Math.PI / 180F);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
