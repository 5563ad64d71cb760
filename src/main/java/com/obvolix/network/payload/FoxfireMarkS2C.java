/*
 * Tells a client to mark a batch of entity ids with the foxfire effect for a number of ticks. Both
 * values go to ClientFoxfireState.mark on the client thread.
 */
package com.obvolix.network.payload;

import com.obvolix.client.foxfire.ClientFoxfireState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record FoxfireMarkS2C(int[] entityIds, int durationTicks) implements CustomPacketPayload {

    public static final Type<FoxfireMarkS2C> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("obvolix", "foxfire_mark"));

    /**
     * Writes the array length as a varint and then each id as a varint, and reads them back in the
     * same order. For example, {5, 300} goes out as 2, 5, 300, and an empty array as a lone 0.
     */
    private static final StreamCodec<FriendlyByteBuf, int[]> INT_ARRAY_CODEC = StreamCodec.of(
            (buf, arr) -> {
                buf.writeVarInt(arr.length);
                for (int id : arr) buf.writeVarInt(id);
            },
            buf -> {
                int n = buf.readVarInt();
                int[] arr = new int[n];
                for (int i = 0; i < n; i++) arr[i] = buf.readVarInt();
                return arr;
            }
    );

    /**
     * The id array is written before the duration, and decode reads them in that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, FoxfireMarkS2C> STREAM_CODEC =
            StreamCodec.composite(
                    INT_ARRAY_CODEC, FoxfireMarkS2C::entityIds,
                    ByteBufCodecs.VAR_INT, FoxfireMarkS2C::durationTicks,
                    FoxfireMarkS2C::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(FoxfireMarkS2C payload, IPayloadContext context) {
        context.enqueueWork(() ->
                ClientFoxfireState.mark(payload.entityIds(), payload.durationTicks())
        );
    }
}
