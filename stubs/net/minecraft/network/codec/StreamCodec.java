// Stand-in for Minecraft's StreamCodec, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
