// Stand-in for Minecraft's ChatFormatting, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft;

public enum ChatFormatting {
    ;
}
