// Stand-in for Minecraft's StreamDecoder, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
