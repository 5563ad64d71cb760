// Stand-in for Minecraft's Mth, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.util;

public class Mth {
    public static final float HALF_PI = (float) (Math.PI / 2);

    /**
     * Exact Math.sin and Math.cos here; Minecraft's Mth.sin and Mth.cos read a precomputed lookup
     * table, so its results differ slightly.
     */
    public static float sin(float radians) { return (float) Math.sin(radians); }

    public static float cos(float radians) { return (float) Math.cos(radians); }

    public static float sqrt(float value) { return (float) Math.sqrt(value); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(float value) { return (int) Math.floor(value); }

    public static int floor(double value) { return (int) Math.floor(value); }

    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    /** Interpolates angles in degrees the short way round. */
    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    /** The same angle in [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
