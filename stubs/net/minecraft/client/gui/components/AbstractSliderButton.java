// Stand-in for Minecraft's AbstractSliderButton, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui.components;

public abstract class AbstractSliderButton {
}
