// Stand-in for Minecraft's EntityDataSerializer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface EntityDataSerializer<T> {
    StreamCodec<? super FriendlyByteBuf, T> codec();

    static <T> EntityDataSerializer<T> forValueType(StreamCodec<? super FriendlyByteBuf, T> codec) {
        return () -> codec;
    }
}
