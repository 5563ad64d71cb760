// Stand-in for Minecraft's Screen, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
