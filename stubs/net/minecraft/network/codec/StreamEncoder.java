// Stand-in for Minecraft's StreamEncoder, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
