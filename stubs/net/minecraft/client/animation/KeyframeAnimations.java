// Stand-in for Minecraft's KeyframeAnimations, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;

import org.joml.Vector3f;

public class KeyframeAnimations {
    /**
     * Adds the animation's values at {@code accumulatedTime} (milliseconds; wrapped for looping
     * animations) onto the model's named parts.
     */
    public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long accumulatedTime, float scale,
                               Vector3f cache) {
        float seconds = accumulatedTime / 1000.0F;
        if (definition.looping() && definition.lengthInSeconds() > 0.0F) seconds %= definition.lengthInSeconds();
        final float elapsed = seconds;
        for (Map.Entry<String, List<AnimationChannel>> bone : definition.boneAnimations().entrySet()) {
            model.getAnyDescendantWithName(bone.getKey()).ifPresent(part -> {
                for (AnimationChannel channel : bone.getValue()) {
                    Keyframe[] frames = channel.keyframes();
                    if (frames.length == 0) continue;
                    int start = 0;
                    for (int i = 0; i < frames.length; i++) {
                        if (frames[i].timestamp() <= elapsed) start = i;
                    }
                    int end = Math.min(frames.length - 1, start + 1);
                    float span = frames[end].timestamp() - frames[start].timestamp();
                    float progress = end != start && span > 0.0F
                            ? Math.max(0.0F, Math.min(1.0F, (elapsed - frames[start].timestamp()) / span)) : 0.0F;
                    frames[end].interpolation().apply(cache, progress, frames, start, end, scale);
                    channel.target().apply(part, cache);
                }
            });
        }
    }

    /** A position keyframe value; model space has y pointing down, so y is flipped. */
    public static Vector3f posVec(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** A rotation keyframe value given in degrees, stored in radians. */
    public static Vector3f degreeVec(float xDegrees, float yDegrees, float zDegrees) {
        return new Vector3f((float) Math.toRadians(xDegrees), (float) Math.toRadians(yDegrees), (float) Math.toRadians(zDegrees));
    }

    /** A scale keyframe value, stored as the change from 1. */
    public static Vector3f scaleVec(double x, double y, double z) {
        return new Vector3f((float) (x - 1.0), (float) (y - 1.0), (float) (z - 1.0));
    }
}
