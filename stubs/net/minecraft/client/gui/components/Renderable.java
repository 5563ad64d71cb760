// Stand-in for Minecraft's Renderable, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);
}
