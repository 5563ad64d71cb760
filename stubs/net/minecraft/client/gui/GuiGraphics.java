// Stand-in for Minecraft's GuiGraphics, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

/** GUI drawing for one frame. Nothing is rasterised: the strings and rectangles drawn are recorded. */
public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color, boolean shadow) {}

    public record FilledRect(int minX, int minY, int maxX, int maxY, int color) {}

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final List<DrawnString> strings = new ArrayList<>();
    private final List<FilledRect> rects = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    /** Draws with a drop shadow; returns the x just past the text. */
    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        strings.add(new DrawnString(text, x, y, color, dropShadow));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** Centred on {@code x}, with a drop shadow. */
    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /** Fills the rectangle between the two corners (either order) with an ARGB colour. */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        rects.add(new FilledRect(Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX), Math.max(minY, maxY), color));
    }

    public List<DrawnString> drawnStrings() {
        return Collections.unmodifiableList(strings);
    }

    public List<FilledRect> filledRects() {
        return Collections.unmodifiableList(rects);
    }
}
