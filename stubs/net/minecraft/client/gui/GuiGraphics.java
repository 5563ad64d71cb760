// Stand-in for Minecraft's GuiGraphics, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui;

public class GuiGraphics {
}
