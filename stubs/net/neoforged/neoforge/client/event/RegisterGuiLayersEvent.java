// Stand-in for NeoForge's RegisterGuiLayersEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/**
 * Posted on the mod bus. The host passes the layer ids in drawing order and the map of layers;
 * registered layers are inserted into both.
 */
public class RegisterGuiLayersEvent extends Event {
    private final List<ResourceLocation> order;
    private final Map<ResourceLocation, LayeredDraw.Layer> layers;

    public RegisterGuiLayersEvent(List<ResourceLocation> order, Map<ResourceLocation, LayeredDraw.Layer> layers) {
        this.order = order;
        this.layers = layers;
    }

    /** Draws the layer right after {@code other} (on top of it); at the end when {@code other} is unknown. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.containsKey(id)) throw new IllegalStateException("Duplicate GUI layer " + id);
        int at = order.indexOf(other);
        order.add(at < 0 ? order.size() : at + 1, id);
        layers.put(id, layer);
    }
}
