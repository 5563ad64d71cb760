// Stand-in for Minecraft's EntityModelSet, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
