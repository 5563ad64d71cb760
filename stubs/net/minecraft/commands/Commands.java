// Stand-in for Minecraft's Commands, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands;

public class Commands {
}
