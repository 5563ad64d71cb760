package com.obvolix.client.cinematic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Three-phase camera recoil applied to the local player's rotation each
 * viewport frame. Wall-clock based, so it is identical at any framerate:
 * eases to k1 by 60 ms, to k2 by 200 ms and back to zero by 400 ms.
 */
public final class SkullRecoilManager {
    private SkullRecoilManager() {}

    // Phase boundaries in milliseconds.
    private static final double T0 = 0.0;
    /**
     * The three segments must stay in increasing order, T0 < T1 < T2 < T3, or sample divides by a
     * zero or negative span.
     */
    private static final double T1 = 60.0;
    private static final double T2 = 200.0;
    private static final double T3 = 400.0;

    private static double pitchK1, pitchK2, yawK1, yawK2;
    private static boolean active;
    private static long startMs;
    private static double lastPitch, lastYaw;

    /**
     * A new trigger restarts the curve from zero and discards any recoil still in progress.
     */
    public static synchronized void trigger(float pitchKick, float yawKick) {
        pitchK1 = pitchKick;
        // The second phase settles at 30% of the pitch kick and 40% of the yaw kick.
        pitchK2 = pitchKick * 0.3;
        yawK1 = yawKick;
        yawK2 = yawKick * 0.4;
        active = true;
        startMs = System.currentTimeMillis();
        lastPitch = 0;
        lastYaw = 0;
    }

    /** Viewport frame event: applies the change between this frame's recoil angle
     *  and last frame's to the local player's rotation so it stacks on the
     *  player's own camera control instead of fighting it. */
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // The flag and fields are read here without the lock that trigger holds.
        if (!active) return;
        long elapsed = System.currentTimeMillis() - startMs;
        // Past 400 ms the curve is zero; any small remainder from the previous frame is not
        // undone.
        if (elapsed > T3) { active = false; return; }
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (p == null) return;
        double pitchNow = sample(elapsed, pitchK1, pitchK2);
        double yawNow = sample(elapsed, yawK1, yawK2);
        // Only the difference from last frame is applied, so the player's own mouse movement in
        // between is kept; for example, a recoil going from 3 to 5 subtracts 2 this frame.
        p.setXRot(p.getXRot() - (float) (pitchNow - lastPitch));
        p.setYRot(p.getYRot() - (float) (yawNow - lastYaw));
        lastPitch = pitchNow;
        lastYaw = yawNow;
    }

    private static double sample(double t, double k1, double k2) {
        if (t <= T0) return 0;
        if (t >= T3) return 0;
        if (t < T1) {
            double u = (t - T0) / (T1 - T0);
            return lerp(0, k1, smoothstep(u));
        }
        if (t < T2) {
            double u = (t - T1) / (T2 - T1);
            return lerp(k1, k2, smoothstep(u));
        }
        double u = (t - T2) / (T3 - T2);
        return lerp(k2, 0, smoothstep(u));
    }

    /**
     * Eases in and out, mapping u in 0..1 to 0..1 with zero slope at both ends so the phases join
     * without jumps.
     */
    private static double smoothstep(double u) { return u * u * (3 - 2 * u); }
    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }
}
