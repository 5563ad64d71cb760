/*
 * Tells a client the charge level and Mjolnir mode of another player. The handler skips packets
 * about the local player and keeps one RemoteEntry per remote player UUID in
 * CinematicState.REMOTE. It overwrites that entry's level, mode and update tick, and records a
 * throw start tick when the level falls from 3 or more to below 3.
 */
package com.obvolix.network.payload;

import com.obvolix.client.cinematic.CinematicState;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ChargeLevelBroadcastS2C(
    UUID playerId,
    int chargeLevel,
    boolean mjolnirMode
) implements CustomPacketPayload {

    public static final Type<ChargeLevelBroadcastS2C> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "charge_level_broadcast"));

    public static final StreamCodec<FriendlyByteBuf, ChargeLevelBroadcastS2C> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, ChargeLevelBroadcastS2C::playerId,
                    ByteBufCodecs.VAR_INT, ChargeLevelBroadcastS2C::chargeLevel,
                    ByteBufCodecs.BOOL, ChargeLevelBroadcastS2C::mjolnirMode,
                    ChargeLevelBroadcastS2C::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ChargeLevelBroadcastS2C payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // Before a world is joined there is no player to compare with and no level to read the
            // tick from, so the packet is dropped.
            if (mc.player == null || mc.level == null) return;

            // A broadcast about the local player itself is ignored, so only other players get
            // entries.
            if (mc.player.getUUID().equals(payload.playerId())) return;
            
            long now = mc.level.getGameTime();
            CinematicState.RemoteEntry entry = CinematicState.REMOTE.computeIfAbsent(payload.playerId(), k -> new CinematicState.RemoteEntry());
            
            // Keep the previous charge level to detect a drop
            int prevCharge = entry.chargeLevel;
            entry.chargeLevel = payload.chargeLevel();
            entry.mjolnirMode = payload.mjolnirMode();
            // lastUpdateTick stores the client game time at which this entry was last refreshed.
            entry.lastUpdateTick = now;

            // If transition from charged (>= 3) to uncharged (< 3), record the throw start tick
            if (prevCharge >= 3 && payload.chargeLevel() < 3) {
                // A level going from 4 to 1 stamps throwStartTick with now, while 2 to 0 or 5 to 3
                // leaves it as it was.
                entry.throwStartTick = now;
            }
        });
    }
}
