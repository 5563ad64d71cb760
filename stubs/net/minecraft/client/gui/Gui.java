// Stand-in for Minecraft's Gui, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/** The in-game HUD: the layers registered in RegisterGuiLayersEvent, drawn in order unless the GUI is hidden. */
public class Gui {
    private final Minecraft minecraft;
    public final List<ResourceLocation> layerOrder = new ArrayList<>();
    public final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) return;
        for (ResourceLocation id : layerOrder) layers.get(id).render(graphics, deltaTracker);
    }
}
