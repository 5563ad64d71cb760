// Stand-in for Minecraft's RelativeMovement, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
