/*
 * Carries a snapshot of the local player's ability flags, charge start tick and active skull count
 * from the server to the client. The codec writes the five fields in declaration order and reads
 * them back into the canonical constructor. handle copies every field into the static
 * ClientAbilityState fields, so each packet replaces the whole previous snapshot instead of
 * merging with it.
 */
package com.obvolix.network.payload;

import com.obvolix.client.ability.ClientAbilityState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AbilityStateS2C(
    boolean shieldActive,
    boolean speedActive,
    boolean mjolnirMode,
    long chargeStartTick,
    int activeSkullCount
) implements CustomPacketPayload {

    public static final Type<AbilityStateS2C> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "ability_state"));

    /**
     * Field order here is the wire order. The tick uses a variable-length long and the count a
     * variable-length int, so small values take fewer bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, AbilityStateS2C> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, AbilityStateS2C::shieldActive,
                    ByteBufCodecs.BOOL, AbilityStateS2C::speedActive,
                    ByteBufCodecs.BOOL, AbilityStateS2C::mjolnirMode,
                    ByteBufCodecs.VAR_LONG, AbilityStateS2C::chargeStartTick,
                    ByteBufCodecs.VAR_INT, AbilityStateS2C::activeSkullCount,
                    AbilityStateS2C::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(AbilityStateS2C payload, IPayloadContext context) {
        // enqueueWork defers the writes to the client's main thread, so the statics are not
        // written from the network thread.
        context.enqueueWork(() -> {
            ClientAbilityState.shieldActive = payload.shieldActive();
            ClientAbilityState.speedActive = payload.speedActive();
            ClientAbilityState.mjolnirMode = payload.mjolnirMode();
            ClientAbilityState.chargeStartTick = payload.chargeStartTick();
            ClientAbilityState.activeSkullCount = payload.activeSkullCount();
        });
    }
}
