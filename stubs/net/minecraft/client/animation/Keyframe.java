// Stand-in for Minecraft's Keyframe, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.animation;

import org.joml.Vector3f;

/** A channel's value at a time (seconds), and how to reach it from the previous keyframe. */
public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
