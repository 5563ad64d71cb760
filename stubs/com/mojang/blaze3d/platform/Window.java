// Stand-in for Mojang's Window, written for this mod's stand-in host; it is not Mojang's code.
package com.mojang.blaze3d.platform;

/** The game window's size; nothing is shown, only the sizes the GUI lays out against. */
public final class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / (double) guiScale);
    }
}
