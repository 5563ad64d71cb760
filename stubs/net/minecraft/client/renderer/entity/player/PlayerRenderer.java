// Stand-in for Minecraft's PlayerRenderer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Draws a player with the player model: {@link RenderPlayerEvent.Pre} (cancelling skips the player), the arm poses
 * from the hands, the model posed by {@code PlayerModel.setupAnim} (where the mod's mixins act) and drawn, then
 * {@link RenderPlayerEvent.Post}.
 */
public class PlayerRenderer extends LivingEntityRenderer<Player, PlayerModel<Player>> {
    private static final ResourceLocation SKIN = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");
    /** The arm poses drawn since the last {@link #takeDrawn()}: the recorder's view of what the model showed. */
    private final List<String> drawn = new ArrayList<>();

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5F);
    }

    @Override
    public void render(Player player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight) {
        if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, partialTick, poseStack)).isCanceled()) return;
        // Only EMPTY or ITEM here; Minecraft also picks poses like BOW_AND_ARROW from the item.
        model.rightArmPose = player.getMainHandItem().isEmpty() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        model.leftArmPose = player.getOffhandItem().isEmpty() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        super.render(player, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        drawn.add(player.getGameProfile().getName() + ": right arm " + degrees(model.rightArm) + ", left arm " + degrees(model.leftArm));
        NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, partialTick, poseStack));
    }

    /** The poses drawn since the last call, as "name: right arm x y z, left arm x y z" (degrees), then forgotten. */
    public List<String> takeDrawn() {
        List<String> taken = List.copyOf(drawn);
        drawn.clear();
        return taken;
    }

    private static String degrees(ModelPart part) {
        return String.format(Locale.ROOT, "%.0f %.0f %.0f", Math.toDegrees(part.xRot), Math.toDegrees(part.yRot), Math.toDegrees(part.zRot));
    }

    @Override
    public ResourceLocation getTextureLocation(Player player) {
        // A fixed skin for every player here; Minecraft returns the player's own skin.
        return SKIN;
    }
}
