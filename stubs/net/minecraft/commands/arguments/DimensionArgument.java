// Stand-in for Minecraft's DimensionArgument, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments;

public class DimensionArgument {
}
