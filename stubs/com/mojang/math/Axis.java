// Stand-in for Minecraft (Mojang libraries)'s Axis, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.math;

public interface Axis {
}
