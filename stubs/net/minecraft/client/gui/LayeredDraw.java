// Stand-in for Minecraft's LayeredDraw, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;

/** HUD layers drawn bottom to top each frame. */
public class LayeredDraw {
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) {
        layers.add(layer);
        return this;
    }

    /**
     * Unlike Minecraft, no depth offset is added between layers.
     */
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        for (Layer layer : layers) layer.render(guiGraphics, deltaTracker);
    }

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}
