// Stand-in for Minecraft's ModelPart, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom;

public class ModelPart {
}
