// Stand-in for Minecraft's MultiBufferSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
