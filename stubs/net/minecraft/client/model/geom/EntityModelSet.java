// Stand-in for Minecraft's EntityModelSet, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The model layer definitions, by layer; each bake makes a fresh part tree. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>(LayerDefinitions.createRoots());

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition def = roots.get(layer);
        if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
        return def.bakeRoot();
    }

    /** Adds (or replaces) a layer, as the mods' registered layer definitions are added. */
    public void register(ModelLayerLocation layer, LayerDefinition definition) {
        roots.put(layer, definition);
    }
}
