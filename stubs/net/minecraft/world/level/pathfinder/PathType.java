// Stand-in for Minecraft's PathType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    ;
}
