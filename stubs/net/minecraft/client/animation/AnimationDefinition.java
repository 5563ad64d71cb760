// Stand-in for Minecraft's AnimationDefinition, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A keyframe animation: its length, whether it loops, and its channels by bone name. */
public record AnimationDefinition(float lengthInSeconds, boolean looping, Map<String, List<AnimationChannel>> boneAnimations) {

    public static class Builder {
        private final float length;
        private final Map<String, List<AnimationChannel>> animationByBone = new LinkedHashMap<>();
        private boolean looping;

        private Builder(float lengthInSeconds) {
            this.length = lengthInSeconds;
        }

        public static Builder withLength(float lengthInSeconds) {
            return new Builder(lengthInSeconds);
        }

        public Builder looping() {
            looping = true;
            return this;
        }

        public Builder addAnimation(String bone, AnimationChannel channel) {
            animationByBone.computeIfAbsent(bone, b -> new ArrayList<>()).add(channel);
            return this;
        }

        public AnimationDefinition build() {
            Map<String, List<AnimationChannel>> copy = new LinkedHashMap<>();
            animationByBone.forEach((bone, channels) -> copy.put(bone, List.copyOf(channels)));
            return new AnimationDefinition(length, looping, copy);
        }
    }
}
