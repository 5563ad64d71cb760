// Stand-in for Minecraft's OverlayTexture, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
}
