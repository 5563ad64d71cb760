// Stand-in for Minecraft's AbstractSliderButton, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Slider with a value in 0..1; a click sets the value from the mouse position across the track. */
public abstract class AbstractSliderButton extends AbstractWidget {
    /** Half the handle width: the handle's centre runs from x + 4 to x + width - 4. */
    private static final int HANDLE_HALF = 4;

    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /**
     * Only clicks move the value here; Minecraft's slider also follows drags.
     */
    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (getX() + HANDLE_HALF)) / (double) (width - 2 * HANDLE_HALF));
    }

    private void setValue(double newValue) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, newValue));
        if (old != value) applyValue();
        updateMessage();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF303030);
        int handleX = getX() + (int) (value * (width - 2 * HANDLE_HALF));
        guiGraphics.fill(handleX, getY(), handleX + 2 * HANDLE_HALF, getY() + height, isHovered ? 0xFFFFFFFF : 0xFFC0C0C0);
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
