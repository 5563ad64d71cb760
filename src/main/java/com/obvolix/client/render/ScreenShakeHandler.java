package com.obvolix.client.render;

import com.obvolix.entity.ScreenShakeEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-only camera-shake driver, hooked into ViewportEvent.ComputeCameraAngles.
 * Offsets are added to the camera's pitch, yaw and roll.
 *
 * Each frame, every ScreenShakeEntity near the player whose radius covers the player
 * contributes to the additive shake amplitude, which is clamped to 1 so overlapping
 * shakes don't compound past the per-axis maximum of 25°.
 *
 * Noise: deterministic, smooth 1D value noise driven by tickCount + partialTick.
 * Different per-axis frequencies and seeds decorrelate the pitch/yaw/roll
 * trajectories while keeping them bounded and continuous.
 */
public final class ScreenShakeHandler {

    private ScreenShakeHandler() {}

    private static final float MAX_ANGLE_OFFSET_DEG = 25.0f;

    /** Cached entity list, refreshed once per player tick from a box around the player,
     *  instead of querying the level every frame. */
    private static List<ScreenShakeEntity> cachedShakes = List.of();
    private static int lastQueryTick = Integer.MIN_VALUE;

    /** Reset state so the next session doesn't apply a leftover cache from the previous one. */
    public static void clear() {
        cachedShakes = List.of();
        lastQueryTick = Integer.MIN_VALUE;
    }

    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        // No shake while paused, so the view stays still behind menus.
        if (mc.isPaused()) return;

        Player player = mc.player;
        if (player == null) return;

        float partialTick = (float) event.getPartialTick();
        // Folding partialTick into the phase lets the noise run smoothly between ticks
        // instead of freezing for several frames and then jumping.
        float ticks = player.tickCount + partialTick;

        // Refresh the per-tick cache once on rollover.
        if (player.tickCount != lastQueryTick) {
            lastQueryTick = player.tickCount;
            // The 30-block box limits which shakes are considered at all, so a shake with a larger
            // radius only affects players within 30 blocks of it.
            cachedShakes = player.level().getEntitiesOfClass(
                ScreenShakeEntity.class,
                player.getBoundingBox().inflate(30.0, 30.0, 30.0)
            );
        }

        float amplitude = 0.0f;
        for (int i = 0; i < cachedShakes.size(); i++) {
            ScreenShakeEntity shake = cachedShakes.get(i);
            // Entities in the cache can be removed between refreshes.
            if (shake.isRemoved()) continue;
            if (shake.distanceTo(player) < shake.getRadius()) {
                amplitude += shake.getShakeAmount(player, partialTick);
            }
        }

        // No shake means the angles are left untouched.
        if (amplitude <= 0.0f) return;
        // Clamp the combined amplitude of overlapping shakes to 1.0.
        if (amplitude > 1.0f) amplitude = 1.0f;

        // Independent noise channel per axis — different frequencies and seeds keep
        // the three axes from moving as a single coupled tilt.
        float pitchOffset = amplitude * smoothNoise(ticks * 3.0f, 0x51ED2701) * MAX_ANGLE_OFFSET_DEG;
        float yawOffset   = amplitude * smoothNoise(ticks * 5.0f, 0x2C9277B5) * MAX_ANGLE_OFFSET_DEG;
        float rollOffset  = amplitude * smoothNoise(ticks * 4.0f, 0x6A09E667) * MAX_ANGLE_OFFSET_DEG;

        event.setPitch(event.getPitch() + pitchOffset);
        event.setYaw(event.getYaw() + yawOffset);
        event.setRoll(event.getRoll() + rollOffset);
    }

    /** 1D value noise with smoothstep interpolation between integer-lattice hash points.
     *  Output range ≈ [-1, 1]. Continuous in {@code t} so the shake doesn't snap. */
    private static float smoothNoise(float t, int seed) {
        // Math.floor is used because an int cast rounds toward zero, which would give the wrong
        // cell for negative t.
        int i0 = (int) Math.floor(t);
        float f = t - i0;
        float v0 = latticeHash(i0, seed);
        float v1 = latticeHash(i0 + 1, seed);
        // Smoothstep: 3f² − 2f³ — kills the first derivative at lattice points so
        // direction changes blend in instead of producing creases.
        float s = f * f * (3.0f - 2.0f * f);
        return v0 + (v1 - v0) * s;
    }

    /** Maps an integer lattice coordinate to a value in [-1, 1] via a multiplicative
     *  hash. Deterministic across runs. */
    private static float latticeHash(int i, int seed) {
        // Integer overflow wraps, which is the intended behaviour of the hash.
        int h = (i * 0x9E3779B9) ^ seed;
        h = (h ^ (h >>> 13)) * 0xC2B2AE35;
        h ^= h >>> 16;
        // The low 24 bits divided by 2^23 give a value in [0, 2), which is shifted to [-1, 1).
        return ((h & 0x00FFFFFF) / (float) 0x00800000) - 1.0f;
    }
}
