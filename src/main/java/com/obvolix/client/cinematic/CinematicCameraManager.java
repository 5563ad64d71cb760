package com.obvolix.client.cinematic;

import com.obvolix.mixin.client.CameraInvoker;

import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Manages the "zoom-out" camera effect.
 * The zoom follows the local player's CinematicState.LOCAL_INTENSITY plus an optional pulse.
 */
public final class CinematicCameraManager {
    private CinematicCameraManager() {}

    private static final float FULL_TIER_DISTANCE = 6.0f;
    private static final float MAX_DISTANCE = 12.0f;

    // --- Outward fling pulse (skull throw) ---
    private static boolean pulseActive = false;
    private static int pulseTickCounter = 0;
    private static int pulseTotalDuration = 0;
    private static float pulseMaxDistance = 0f;

    private static final float PULSE_W_START = 1.0f;
    private static final float PULSE_W_MID   = 1.5f;
    private static final float PULSE_W_END   = 1.0f;

    /**
     * Fires the outward fling pulse with the trapezoid envelope.
     *
     * @param durationTicks total duration of the pulse
     * @param distance      peak zoom-out distance IN BLOCKS
     */
    public static void startPulse(int durationTicks, float distance) {
        pulseActive = true;
        pulseTickCounter = 0;
        pulseTotalDuration = durationTicks;
        pulseMaxDistance = distance;
    }

    public static void tick() {
        if (!pulseActive) return;
        pulseTickCounter++;
        // A pulse started with a duration of 0 or 1 ends after its first tick.
        if (pulseTickCounter >= pulseTotalDuration) {
            pulseActive = false;
            pulseTickCounter = 0;
        }
    }

    public static float getCameraOffset(float pt) {
        // At full intensity 1.0 the steady zoom-out is 6 blocks; with a pulse the sum is capped at
        // 12.
        float continuous = CinematicState.LOCAL_INTENSITY * FULL_TIER_DISTANCE;

        float pulse = 0f;
        if (pulseActive) {
            float progress = Mth.clamp(
                    (pulseTickCounter + pt) / pulseTotalDuration, 0f, 1f);
            pulse = pulseMaxDistance * trapezoidCurve(progress, PULSE_W_START, PULSE_W_MID, PULSE_W_END);
        }

        return Math.min(MAX_DISTANCE, continuous + pulse);
    }

    /**
     * Weights 1, 1.5, 1 give a total of 3.5: rise over the first 1/3.5 of progress, hold over the
     * middle 1.5/3.5, fall over the last 1/3.5. The sine eases each ramp.
     */
    private static float trapezoidCurve(float progress, float rise, float hold, float fall) {
        float total = rise + hold + fall;
        float startRamp  = progress * (total / rise);
        float endRamp    = (1f - progress) * (total / fall);
        float tri        = Math.min(startRamp, endRamp);
        float trapezoid  = Mth.clamp(tri, 0f, 1f);
        return Mth.sin(trapezoid * Mth.HALF_PI);
    }

    public static boolean isActive() {
        return CinematicState.LOCAL_INTENSITY > 0f || pulseActive;
    }

    public static void applyZoom(ViewportEvent.ComputeCameraAngles event) {
        float offset = getCameraOffset((float) event.getPartialTick());
        if (offset <= 0f) return;

        // Camera's getMaxZoom and move are protected; reach them through the mixin invoker.
        CameraInvoker invoker = (CameraInvoker) event.getCamera();
        
        // Pull the camera back along its view axis, clamped against blocks
        float clamped = invoker.obvolix$getMaxZoom(offset);
        // A negative zoom moves the camera backward along its view axis; the distance was already
        // shortened by getMaxZoom so it stops before blocks.
        invoker.obvolix$move(-clamped, 0f, 0f);
    }
}
