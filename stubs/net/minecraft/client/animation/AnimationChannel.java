// Stand-in for Minecraft's AnimationChannel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/** Keyframes for one property (position, rotation or scale) of one bone. */
public record AnimationChannel(Target target, Keyframe... keyframes) {

    @FunctionalInterface
    public interface Target {
        /** Adds the animated value onto the part. */
        void apply(ModelPart part, Vector3f value);
    }

    @FunctionalInterface
    public interface Interpolation {
        /** Writes into {@code dest} the value {@code progress} (0..1) of the way from keyframe startIdx to endIdx. */
        Vector3f apply(Vector3f dest, float progress, Keyframe[] keyframes, int startIdx, int endIdx, float scale);
    }

    public static class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
        public static final Target ROTATION = ModelPart::offsetRotation;
        public static final Target SCALE = ModelPart::offsetScale;
    }

    public static class Interpolations {
        public static final Interpolation LINEAR = (dest, progress, keyframes, startIdx, endIdx, scale) -> {
            Vector3f a = keyframes[startIdx].target();
            Vector3f b = keyframes[endIdx].target();
            return a.lerp(b, progress, dest).mul(scale);
        };

        /** A smooth curve through the keyframes (Catmull-Rom, using the neighbours of both ends). */
        public static final Interpolation CATMULLROM = (dest, progress, keyframes, startIdx, endIdx, scale) -> {
            Vector3f p0 = keyframes[Math.max(0, startIdx - 1)].target();
            Vector3f p1 = keyframes[startIdx].target();
            Vector3f p2 = keyframes[endIdx].target();
            Vector3f p3 = keyframes[Math.min(keyframes.length - 1, endIdx + 1)].target();
            return dest.set(catmullRom(progress, p0.x(), p1.x(), p2.x(), p3.x()),
                    catmullRom(progress, p0.y(), p1.y(), p2.y(), p3.y()),
                    catmullRom(progress, p0.z(), p1.z(), p2.z(), p3.z())).mul(scale);
        };

        private static float catmullRom(float t, float p0, float p1, float p2, float p3) {
            float t2 = t * t;
            float t3 = t2 * t;
            return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t2
                    + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t3);
        }
    }
}
