// Stand-in for Minecraft's Unit, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.util;

/** The single "no value" value. */
public enum Unit {
    INSTANCE
}
