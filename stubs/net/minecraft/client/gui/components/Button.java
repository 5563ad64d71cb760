// Stand-in for Minecraft's Button, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui.components;

public class Button {
}
