// Stand-in for Minecraft's LayerDefinitions, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.SkullModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The vanilla model layers the stand-in knows. */
public class LayerDefinitions {
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        // Only two layers, unlike Minecraft's full vanilla list.
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        roots.put(ModelLayers.WITHER_SKULL, SkullModel.createMobHeadLayer());
        return roots;
    }
}
