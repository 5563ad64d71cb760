package com.obvolix.client.cinematic;

import com.obvolix.client.ability.ClientAbilityState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SkullModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.client.event.RenderHandEvent;

/**
 * Calavera de wither en primera persona, en lugar de la mano principal, mientras
 * hay intensidad de carga local o un throw en curso.
 *
 * - Escala: proporcional a la intensidad durante el charge; se encoge durante el throw.
 * - Animación: spin continuo + bobbing durante el charge. Durante throw: la
 *   calavera se proyecta hacia adelante.
 */
public final class FirstPersonSkullRenderer {

    private FirstPersonSkullRenderer() {}

    private static final ResourceLocation WITHER_TEXTURE =
        ResourceLocation.withDefaultNamespace("textures/entity/wither/wither.png");
    private static final ResourceLocation WITHER_INVULNERABLE_TEXTURE =
        ResourceLocation.withDefaultNamespace("textures/entity/wither/wither_invulnerable.png");

    /**
     * The model is baked lazily on first use and then cached for the rest of the session; nothing
     * shown here rebakes it after a resource reload.
     */
    private static SkullModel skullModel = null;

    /** Spin (deg/tick). */
    private static final float SPIN_DEG_PER_TICK = 36.0f;

    public static void onRenderHand(RenderHandEvent event) {
        // Only the main hand is replaced. The offhand renders as usual.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        float intensity = CinematicState.LOCAL_INTENSITY;
        double gameTimePartial = mc.level.getGameTime() + event.getPartialTick();
        float throwProgress = CinematicState.throwProgressFor(mc.player, gameTimePartial);
        // throwProgress > 0 → la explosión está activa (lanzamiento en curso).
        // Si NO hay intensidad (charge) ni throw activo → no renderizamos la calavera.
        if (intensity <= 0f && throwProgress <= 0f) return;

        ensureModelBaked(mc);
        if (skullModel == null) return;

        // Cancelling the event stops the vanilla hand and item from being drawn this frame.
        event.setCanceled(true);
        renderSkullInHandSpace(event, intensity, throwProgress, gameTimePartial);
    }

    private static void ensureModelBaked(Minecraft mc) {
        if (skullModel != null) return;
        EntityModelSet models = mc.getEntityModels();
        if (models == null) return;
        ModelPart head = models.bakeLayer(ModelLayers.WITHER_SKULL);
        skullModel = new SkullModel(head);
    }

    private static void renderSkullInHandSpace(RenderHandEvent event, float intensity,
                                               float throwProgress, double gameTimePartial) {
        boolean mjolnir = ClientAbilityState.mjolnirMode;
        PoseStack pose = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();

        // Posición base de la mano derecha.
        float baseX = 0.4f;
        float baseY = -0.4f;
        float baseZ = -0.7f;

        // Throw: la calavera se proyecta hacia adelante (eje -Z local de la mano),
        // desde la mano (0 blocks) hasta 1.2 blocks de adelanto.
        float zExtrude = throwProgress * -1.2f;

        // Scale: se encoge a medida que avanza el throw.
        float scaleMul = 1.0f - throwProgress;
        // This guard never triggers, because throwProgress never goes above 1.
        if (scaleMul < 0f) scaleMul = 0f;
        // Recoil bobbing solo fuera del throw.
        float recoilY = 0f;
        if (throwProgress <= 0f) {
            // ±0.02 blocks — imperceptible casi.
            recoilY = (float) Math.sin(gameTimePartial * 0.3) * 0.02f;
        }

        // Tamaño base, proporcional a intensity para el pop-in suave; sin intensidad se usa 1.
        float intensityScale = Mth.sqrt(Math.max(0.05f, intensity > 0f ? intensity : 1f));
        float baseScale = 0.35f;
        // The 0.05 floor keeps it from reaching zero scale. Example: intensity 0.25 and progress
        // 0.5 give 0.35×0.5×0.5 = 0.0875.
        float finalScale = baseScale * intensityScale * Math.max(0.05f, scaleMul);

        // Spin uniforme (acelerado en Mjolnir).
        float spinSpeedMul = mjolnir ? 1.5f : 1.0f;
        // 36°/tick is one turn every 10 ticks, or about 6.7 ticks in Mjolnir mode. The modulo
        // keeps the angle small as game time grows.
        float spinAngle = (float) ((gameTimePartial * SPIN_DEG_PER_TICK * spinSpeedMul) % 360.0);

        ResourceLocation texture = mjolnir ? WITHER_INVULNERABLE_TEXTURE : WITHER_TEXTURE;
        RenderType renderType = RenderType.entityTranslucent(texture);

        pose.pushPose();
        pose.translate(baseX, baseY + recoilY, baseZ + zExtrude);
        // Escala negativa en X e Y para voltear el modelo.
        pose.scale(-finalScale, -finalScale, finalScale);
        pose.mulPose(Axis.YN.rotationDegrees(spinAngle));

        skullModel.setupAnim(0f, 0f, 0f);

        VertexConsumer vc = buf.getBuffer(renderType);
        skullModel.renderToBuffer(pose, vc, event.getPackedLight(),
            OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        pose.popPose();
    }
}
