/*
 * Server-to-client payload that starts a player's resurrection cinematic. It carries the player's
 * UUID, a start tick and a duration in ticks. On receipt it passes all three unchanged to
 * ClientResurrectionState.start on the client's main thread.
 */
package com.obvolix.network.payload;

import com.obvolix.client.cinematic.ClientResurrectionState;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S → C. Starts the resurrection cinematic for this player by storing the
 * start tick + duration in the client-side resurrection state.
 */
public record SanctuaryResurrectionS2C(UUID playerUuid, long startTick, int durationTicks) implements CustomPacketPayload {

    public static final Type<SanctuaryResurrectionS2C> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "sanctuary_resurrection"));

    /**
     * Fields go over the wire in this order: UUID, then the start tick as a variable-length long,
     * then the duration as a variable-length int. The encoder and the decoder must keep the same
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, SanctuaryResurrectionS2C> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, SanctuaryResurrectionS2C::playerUuid,
                    ByteBufCodecs.VAR_LONG, SanctuaryResurrectionS2C::startTick,
                    ByteBufCodecs.VAR_INT, SanctuaryResurrectionS2C::durationTicks,
                    SanctuaryResurrectionS2C::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SanctuaryResurrectionS2C payload, IPayloadContext context) {
        // enqueueWork defers the state change to the main client thread instead of running it on
        // the network thread that decoded the packet.
        context.enqueueWork(() -> ClientResurrectionState.start(
                payload.playerUuid(), payload.startTick(), payload.durationTicks()));
    }
}
