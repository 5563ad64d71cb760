package com.obvolix.client.render;

import com.obvolix.entity.HomingSkullEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SkullModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the skull as a wither skull model whose facing follows its velocity, smoothed per entity,
 * and feeds each frame's position into SkullTrailRenderer.
 */
public class HomingSkullRenderer extends EntityRenderer<HomingSkullEntity> {
    private static final ResourceLocation TEXTURE_NORMAL = ResourceLocation.withDefaultNamespace("textures/entity/wither/wither.png");
    private static final ResourceLocation TEXTURE_INVULNERABLE = ResourceLocation.withDefaultNamespace("textures/entity/wither/wither_invulnerable.png");

    // Rotation smoothing: exponential approach toward the target angle. Rate 12.5
    // ≈ 80 ms time constant — long enough to hide jumps, short enough that the
    // model doesn't visibly lag.
    private static final double SMOOTHING_RATE = 12.5;
    /**
     * Stale entries snap to the target on their next frame. Entries are pruned once they pass ten
     * times this age, which is 5 s.
     */
    private static final long STALE_NS = 500_000_000L; // 500 ms without a frame => treat cache stale

    private final SkullModel model;

    // Per-skull smoothed (yaw, pitch). Entities are added on first render and pruned lazily when
    // they go stale, so a leaked entity ID can't grow this forever.
    private final Map<Integer, SmoothState> smoothStates = new HashMap<>();

    private static final class SmoothState {
        boolean initialized;
        float yaw;
        float pitch;
        long lastNanos;
    }

    public HomingSkullRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new SkullModel(context.bakeLayer(ModelLayers.WITHER_SKULL));
    }

    @Override
    public void render(HomingSkullEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();

        float[] rot = computeSmoothedRotation(entity, partialTick);

        // The model is flipped on X and Y before it is drawn, so this must come before
        // renderToBuffer.
        poseStack.scale(-1.0F, -1.0F, 1.0F);

        // Push this frame's position into the trail tracker.
        long gameTime = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L;
        int chargeLevel = entity.getChargeLevel();
        boolean mjolnir = entity.isMjolnir();
        SkullTrailRenderer.pushSample(entity.getId(),
                new Vec3(entity.getX(), entity.getY(), entity.getZ()),
                chargeLevel, mjolnir, (int)(gameTime & 0x7FFFFFFFL));

        // Texture switches to the invulnerable variant at L3 or in Mjolnir mode.
        ResourceLocation texture = (mjolnir || chargeLevel >= 3) ? TEXTURE_INVULNERABLE : TEXTURE_NORMAL;
        RenderType renderType = model.renderType(texture);

        // First parameter is the mouth animation; 0 keeps it static.
        model.setupAnim(0.0f, rot[0], rot[1]);
        model.renderToBuffer(poseStack, buffer.getBuffer(renderType), packedLight, OverlayTexture.NO_OVERLAY);

        poseStack.popPose();
        // Called after popPose so the base renderer sees the pose stack unchanged.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(HomingSkullEntity entity) {
        return (entity.isMjolnir() || entity.getChargeLevel() >= 3) ? TEXTURE_INVULNERABLE : TEXTURE_NORMAL;
    }

    // ── Internals ────────────────────────────────────────────────────────────

    /** Returns {yaw, pitch} in degrees, exponentially smoothed toward the per-frame target
     *  derived from {@link HomingSkullEntity#getDeltaMovement()}. On the first frame, or after
     *  the state went stale, it snaps instantly so the skull doesn't rotate into position. */
    private float[] computeSmoothedRotation(HomingSkullEntity entity, float partialTick) {
        // Target angle for this frame comes straight from the current velocity; the
        // exponential below smooths out the frame-to-frame oscillation.
        Vec3 vel = entity.getDeltaMovement();
        float targetYaw;
        float targetPitch;
        // Below a speed of 0.01 blocks per tick the direction is noise, so the entity's
        // interpolated rotation is used instead.
        if (vel.lengthSqr() > 1.0e-4) {
            // yaw = atan2(z, x) * 180/PI - 90, pitch = -atan2(y, sqrt(x^2+z^2)) * 180/PI
            targetYaw = (float)(Mth.atan2(vel.z, vel.x) * (180.0 / Math.PI)) - 90.0f;
            targetPitch = (float)-(Mth.atan2(vel.y, Math.sqrt(vel.x * vel.x + vel.z * vel.z)) * (180.0 / Math.PI));
        } else {
            targetYaw = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
            targetPitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        }

        SmoothState s = smoothStates.computeIfAbsent(entity.getId(), id -> new SmoothState());
        long now = System.nanoTime();
        // The snap also covers entity IDs that were reused after an entity went stale.
        if (!s.initialized || (now - s.lastNanos) > STALE_NS) {
            s.yaw = targetYaw;
            s.pitch = targetPitch;
            s.initialized = true;
        } else {
            // dt is capped at 0.1 s, so alpha never exceeds about 0.71 and one slow frame can't
            // whip the model around. For example, at 60 fps dt is about 0.0167 and alpha is about
            // 0.19.
            double dt = Math.min(0.1, (now - s.lastNanos) / 1.0e9);
            float alpha = (float)(1.0 - Math.exp(-SMOOTHING_RATE * dt));
            s.yaw = lerpAngle(s.yaw, targetYaw, alpha);
            s.pitch = lerpAngle(s.pitch, targetPitch, alpha);
        }
        s.lastNanos = now;

        // Bound the map: a sweep drops the entries belonging to entities that are no longer
        // rendered, so unloaded skulls don't leak.
        if (smoothStates.size() > 32) pruneStale(now);

        return new float[] { s.yaw, s.pitch };
    }

    /** Interpolates two angles in degrees, wrapping at ±180° so the short way is taken. */
    private static float lerpAngle(float from, float to, float t) {
        // For example, from 170 to -170 the wrapped delta is +20, not -340.
        float delta = Mth.wrapDegrees(to - from);
        return from + delta * t;
    }

    private void pruneStale(long now) {
        Iterator<Map.Entry<Integer, SmoothState>> it = smoothStates.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, SmoothState> e = it.next();
            if (now - e.getValue().lastNanos > STALE_NS * 10) {
                it.remove();
            }
        }
    }
}
