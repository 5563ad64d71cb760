// Stand-in for Minecraft's EntityArgument, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments;

public class EntityArgument {
}
