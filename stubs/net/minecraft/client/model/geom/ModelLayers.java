// Stand-in for Minecraft's ModelLayers, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom;

public class ModelLayers {
}
