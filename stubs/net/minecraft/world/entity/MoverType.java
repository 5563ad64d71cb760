// Stand-in for Minecraft's MoverType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

public enum MoverType {
    SELF,
    PLAYER,
    PISTON,
    SHULKER_BOX,
    SHULKER
}
