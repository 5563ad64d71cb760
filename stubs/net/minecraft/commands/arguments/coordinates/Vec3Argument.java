// Stand-in for Minecraft's Vec3Argument, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.coordinates;

public class Vec3Argument {
}
