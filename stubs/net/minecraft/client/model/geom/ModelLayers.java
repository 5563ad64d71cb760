// Stand-in for Minecraft's ModelLayers, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = register("player");
    public static final ModelLayerLocation WITHER_SKULL = register("wither_skull");

    private static ModelLayerLocation register(String path) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(path), "main");
    }
}
