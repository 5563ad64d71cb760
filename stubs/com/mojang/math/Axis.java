// Stand-in for Mojang's Axis, written for this mod's stand-in host; it is not Mojang's code.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis: gives the quaternion for a turn about it. */
@FunctionalInterface
public interface Axis {
    /**
     * Minecraft's Axis also has XN, XP and ZN, which this stub leaves out.
     */
    Axis YN = radians -> new Quaternionf().rotationY(-radians);
    Axis YP = radians -> new Quaternionf().rotationY(radians);
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
