package com.obvolix.client.cinematic;

import com.obvolix.client.ability.ClientAbilityState;
import com.obvolix.client.fx.FxType;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.obvolix.client.particle.ObvolixParticles;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Renders the Wither skull that hovers above a player's head, plus
 * ground dust + Mjolnir zap particles. Active whenever a player has
 * {@link CinematicState#intensityFor} &gt; 0 or a running throw.
 *
 * <p>The skull uses vanilla {@link ModelLayers#WITHER_SKULL} so it visually
 * matches a Wither skull. Its transform is built from the player's position
 * + body yaw + a slow vertical bob, and it spins faster in Mjolnir mode.
 */
public final class ChargeAuraRenderer {
    private ChargeAuraRenderer() {}

    private static final ResourceLocation WITHER_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/wither/wither.png");

    private static final ResourceLocation WITHER_INVULNERABLE_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/wither/wither_invulnerable.png");

    /**
     * Baked lazily on first render because the entity model set may not be ready when the class
     * loads; stays null until baking succeeds.
     */
    private static SkullModel skullModel = null;

    /**
     * 36 degrees per tick gives one full turn every 10 ticks, or every 6.7 ticks in Mjolnir mode.
     */
    private static final float SPIN_DEG_PER_TICK = 36f;
    private static final float SKULL_BASE_SCALE = 0.6f;

    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        ensureModelBaked(mc);

        Camera camera = mc.gameRenderer.getMainCamera();
        Vec3 cam = camera.getPosition();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Adding partial tick to game time keeps bob, spin and throw timing smooth between ticks; a
        // double holds the fraction however large the game time grows.
        double gameTimePartial = mc.level.getGameTime() + partialTick;

        PoseStack poseStack = event.getPoseStack();
        
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        boolean firstPerson = mc.options.getCameraType().isFirstPerson();
        for (Player player : mc.level.players()) {
            // Players farther than 64 blocks (squared distance 4096) are skipped.
            if (player.distanceToSqr(mc.player) > 64 * 64) continue;
            // In first person the skull would sit at the camera; that view is drawn by the hand
            // renderer instead.
            if (player == mc.player && firstPerson) continue;

            float intensity = CinematicState.intensityFor(player);
            float throwProgress = CinematicState.throwProgressFor(player, gameTimePartial);
            
            if (intensity <= 0f && throwProgress <= 0f) continue;

            renderSkull(player, intensity, throwProgress, gameTimePartial, partialTick, poseStack, buffers, cam);
        }
    }

    private static void ensureModelBaked(Minecraft mc) {
        if (skullModel != null) return;
        EntityModelSet models = mc.getEntityModels();
        if (models == null) return;
        ModelPart head = models.bakeLayer(ModelLayers.WITHER_SKULL);
        skullModel = new SkullModel(head);
    }

    private static void renderSkull(Player player, float intensity, float throwProgress, double gameTimePartial, float partialTick,
                                     PoseStack poseStack, MultiBufferSource.BufferSource buffers, Vec3 cam) {
        if (skullModel == null) return;

        boolean mjolnir = isMjolnir(player);

        Vec3 orbPos = computeOrbPosition(player, mjolnir, partialTick);

        float scaleMul = 1f;
        Vec3 finalPos = orbPos;

        if (throwProgress > 0f) {
            // Overwrite based on throwProgress (0 to 1)
            float throwT = Mth.clamp(throwProgress, 0f, 1f);
            
            Vec3 rightHand = computeRightHandPosition(player, partialTick);

            // The first 40% of the throw eases the skull into the hand; the remaining 60% launches
            // it along the look vector.
            if (throwT < 0.4f) {
                // Move from orb to right hand
                float grabT = throwT / 0.4f;
                // Use an ease out
                float ease = (float) Math.sin(grabT * Math.PI * 0.5);
                finalPos = orbPos.add(rightHand.subtract(orbPos).scale(ease));
                // Shrinks to 85% by the time it reaches the hand, matching the 0.85 start of the
                // launch phase so the scale doesn't jump.
                scaleMul = 1f - grabT * 0.15f;
            } else {
                // Launch forward from the hand, vanishing.
                float launchT = (throwT - 0.4f) / 0.6f;
                Vec3 look = player.getViewVector(partialTick);
                // Fly towards look vector rapidly
                finalPos = rightHand.add(look.scale(launchT * 2.5)); 
                // Shrink rapidly
                scaleMul = 0.85f * (1f - launchT) * (1f - launchT);
            }
        }

        // The floor of 0.05 keeps a skull visible during a throw when intensity is zero; sqrt
        // makes low intensities grow faster, e.g. 0.25 gives half size.
        float intensityScale = Mth.sqrt(Math.max(0.05f, intensity));
        float finalScale = SKULL_BASE_SCALE * intensityScale * Math.max(0.05f, scaleMul);

        float wobble = 0f;
        if (throwProgress <= 0f) {
            wobble = (float) Math.sin(gameTimePartial * 0.3) * 0.05f;
        }

        float spinSpeedMul = mjolnir ? 1.5f : 1f;
        // The modulo, taken in double, keeps the angle small so float precision holds as game time
        // grows.
        float spinAngle = (float) ((gameTimePartial * SPIN_DEG_PER_TICK * spinSpeedMul) % 360.0);

        ResourceLocation texture = mjolnir ? WITHER_INVULNERABLE_TEXTURE : WITHER_TEXTURE;
        RenderType renderType = RenderType.entityTranslucent(texture);

        poseStack.pushPose();
        poseStack.translate(
                finalPos.x - cam.x,
                finalPos.y - cam.y + wobble,
                finalPos.z - cam.z);
        // Negative X and Y flip the model the way vanilla entity models are drawn, keeping the
        // skull upright.
        poseStack.scale(-finalScale, -finalScale, finalScale);
        poseStack.mulPose(Axis.YN.rotationDegrees(spinAngle));

        skullModel.setupAnim(0f, 0f, 0f);

        VertexConsumer vc = buffers.getBuffer(renderType);
        // 0xF000F0 is full block and sky light, so the skull stays bright in the dark.
        skullModel.renderToBuffer(poseStack, vc, 0xF000F0, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
    }

    private static Vec3 computeOrbPosition(Player player, boolean mjolnir, float partialTick) {
        Vec3 base = player.getPosition(partialTick);
        float bodyYaw = Mth.lerp(partialTick, player.yBodyRotO, player.yBodyRot);
        double yawRad = Math.toRadians(bodyYaw);
        // Minecraft yaw 0 faces +Z, hence forward is (-sin, 0, cos).
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0, Math.cos(yawRad));

        if (mjolnir) {
            // In Mjolnir mode the skull sits slightly behind the head instead of in front.
            return base.add(forward.scale(-0.2)).add(0, 2.55, 0);
        }
        
        return base.add(forward.scale(0.15)).add(0, 2.55, 0);
    }

    /**
     * Get the position of the rendered skull for the given player.
     */
    public static Vec3 getOrbPosition(Player player, float partialTick) {
        return computeOrbPosition(player, isMjolnir(player), partialTick);
    }

    private static Vec3 computeRightHandPosition(Player player, float partialTick) {
        Vec3 base = player.getPosition(partialTick);
        float bodyYaw = Mth.lerp(partialTick, player.yBodyRotO, player.yBodyRot);
        double yawRad = Math.toRadians(bodyYaw);
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0, Math.cos(yawRad));
        // Sideways vector orthogonal to forward on the XZ plane
        Vec3 right = new Vec3(forward.z, 0, -forward.x);
        
        // Up to chest height (1.4), forward, and sideways toward the right hand
        return base.add(0, 1.4, 0).add(forward.scale(0.5)).add(right.scale(-0.4));
    }

    private static boolean isMjolnir(Player player) {
        Minecraft mc = Minecraft.getInstance();
        boolean mjolnir;
        // The local player uses its own state; others rely on the REMOTE entry and count as
        // non-Mjolnir when none exists.
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            mjolnir = com.obvolix.client.ability.ClientAbilityState.mjolnirMode;
        } else {
            com.obvolix.client.cinematic.CinematicState.RemoteEntry entry =
                    com.obvolix.client.cinematic.CinematicState.REMOTE.get(player.getUUID());
            mjolnir = entry != null && entry.mjolnirMode;
        }
        return mjolnir;
    }

    /**
     * Per-tick particle emission:
     *  <ul>
     *    <li>Dust ring at ground around any player with cinematic intensity of
     *        at least 0.6. Owned by {@link ObvolixFxEngine} via {@link FxType#SMOKE}.</li>
     *    <li>LIGHTNING_ZAP sparks jump around the player's body while in
     *        Mjolnir mode, ~1/6 chance per tick.</li>
     *  </ul>
     */
    public static void tickParticles() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        for (Player player : mc.level.players()) {
            if (player.distanceToSqr(mc.player) > 64 * 64) continue;
            float intensity = CinematicState.intensityFor(player);
            // Particles start only at intensity 0.6 or higher, so weak charges stay clean.
            if (intensity < 0.6f) continue;

            spawnGroundDust(player, intensity);

            if (isMjolnir(player)) {
                spawnMjolnirZap(player);
            }
        }
    }

    /**
     * Brief lightning sparks near the player's body while in Mjolnir mode.
     * Random arcs so the visual has tactile life — no continuous light emission.
     */
    private static void spawnMjolnirZap(Player player) {
        RandomSource rng = player.level().random;
        // nextInt(6) makes the spark appear on average once every 6 ticks.
        if (rng.nextInt(6) != 0) return; // ~1/6 chance per tick

        double angle = rng.nextDouble() * Math.PI * 2.0;
        double radius = 0.6 + rng.nextDouble() * 0.5;
        Vec3 feet = player.position();
        player.level().addParticle(
                ObvolixParticles.LIGHTNING_ZAP.get(),
                feet.x + Math.cos(angle) * radius,
                feet.y + 0.2 + rng.nextDouble() * 1.4,
                feet.z + Math.sin(angle) * radius,
                (rng.nextDouble() - 0.5) * 0.1,
                rng.nextDouble() * 0.05,
                (rng.nextDouble() - 0.5) * 0.1);
    }

    private static void spawnGroundDust(Player player, float intensity) {
        // Sparse dust ring at the player's feet, fed to the ObvolixFxEngine
        // SMOKE path, ~1/6 chance per tick.
        if (player.level().random.nextInt(6) != 0) return;
        RandomSource rng = player.level().random;
        Vec3 feet = player.position();
        double angle = rng.nextDouble() * Math.PI * 2.0;
        // Dust lands in a ring 0.9 to 2.0 blocks from the feet.
        double radius = 0.9 + rng.nextDouble() * 1.1;

        Vec3 spawn = feet.add(Math.cos(angle) * radius, 0.05, Math.sin(angle) * radius);
        
        // Calculate outward velocity (dust rolls away from player)
        Vec3 outward = new Vec3(Math.cos(angle) * 0.04, 0.05, Math.sin(angle) * 0.04);
        
        ObvolixFxEngine.spawn(ObvolixFxEngine.create(FxType.SMOKE, spawn, outward));
    }

    /** No state to clear. */
    public static void clear() {}
}
