// Stand-in for NeoForge's PayloadRegistration, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** One registered payload: its type, codec, handler, the side that receives it and the channel version. */
public record PayloadRegistration<T extends CustomPacketPayload>(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super FriendlyByteBuf, T> codec,
        IPayloadHandler<T> handler,
        boolean toServer,
        boolean toClient,
        String version) {
}
