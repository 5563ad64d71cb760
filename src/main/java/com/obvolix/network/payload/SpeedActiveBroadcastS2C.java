/*
 * Server-to-client broadcast that keeps the client's record of remote players whose speed ability
 * is active. Each packet names one player and carries a flag. The handler adds that player's UUID
 * to ClientAbilityState.remoteSpeedActivePlayers when the flag is true and removes it when the
 * flag is false.
 */
package com.obvolix.network.payload;

import com.obvolix.client.ability.ClientAbilityState;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpeedActiveBroadcastS2C(UUID playerId, boolean active) implements CustomPacketPayload {

    public static final Type<SpeedActiveBroadcastS2C> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "speed_active_broadcast"));

    public static final StreamCodec<FriendlyByteBuf, SpeedActiveBroadcastS2C> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, SpeedActiveBroadcastS2C::playerId,
            ByteBufCodecs.BOOL,    SpeedActiveBroadcastS2C::active,
            SpeedActiveBroadcastS2C::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The shared collection is changed only inside enqueueWork, so updates happen on the client's
     * main thread rather than the network thread.
     */
    public static void handle(SpeedActiveBroadcastS2C payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (payload.active()) {
                ClientAbilityState.remoteSpeedActivePlayers.add(payload.playerId());
            } else {
                ClientAbilityState.remoteSpeedActivePlayers.remove(payload.playerId());
            }
        });
    }
}
