/*
 * Sets the player's Mjolnir mode on the server from a flag sent by the client. The handler checks
 * access and the rate limit, then writes the flag into the player's ability data.
 */
package com.obvolix.network.payload;

import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.PacketRateLimiter;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The flag is the wanted state, not a request to flip it, so a repeated packet with the same value
 * leaves the mode as it is.
 */
public record MjolnirToggleC2S(boolean enabled) implements CustomPacketPayload {

    public static final Type<MjolnirToggleC2S> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "mjolnir_toggle"));

    public static final StreamCodec<FriendlyByteBuf, MjolnirToggleC2S> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, MjolnirToggleC2S::enabled,
                    MjolnirToggleC2S::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MjolnirToggleC2S payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                if (!ObvolixAccess.canUseObvolix(player)) return;
                // A request over the limit is dropped silently, and the server keeps the mode it
                // already had.
                if (!PacketRateLimiter.allow(player.getUUID(), PacketRateLimiter.SLOT_MJOLNIR_TOGGLE, 100L)) return;
                PlayerAbilityData data = player.getData(ObvolixAttachments.ABILITY_DATA);
                data.setMjolnirMode(payload.enabled());
            }
        });
    }

}
