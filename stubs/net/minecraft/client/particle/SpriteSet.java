// Stand-in for Minecraft's SpriteSet, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.particle;

public interface SpriteSet {
}
