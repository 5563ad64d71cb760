/*
 * Tells a client whether another player's shield is active. The handler adds that player's UUID to
 * ClientAbilityState.remoteShieldActivePlayers when the shield is active and removes it otherwise.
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

public record RemoteShieldStateS2C(UUID playerId, boolean active) implements CustomPacketPayload {

    public static final Type<RemoteShieldStateS2C> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("obvolix", "remote_shield_state"));

    /**
     * The UUID is written before the flag, and decode reads them in that order.
     */
    public static final StreamCodec<FriendlyByteBuf, RemoteShieldStateS2C> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, RemoteShieldStateS2C::playerId,
                    ByteBufCodecs.BOOL, RemoteShieldStateS2C::active,
                    RemoteShieldStateS2C::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RemoteShieldStateS2C p, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Each packet carries the state of one player only, so adding or removing that one id
            // is all the update needs, and no other player's entry is touched.
            if (p.active()) {
                ClientAbilityState.remoteShieldActivePlayers.add(p.playerId());
            } else {
                ClientAbilityState.remoteShieldActivePlayers.remove(p.playerId());
            }
        });
    }
}
