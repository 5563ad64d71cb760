/*
 * Starts or stops the server-side charge of a chargeable ability at the client's request. A start
 * resolves the id, checks that the ability exists, supports charging and is off cooldown, then
 * records the start tick and the ability in the player's data. A stop clears the charge whatever
 * id it carries. ActivateAbilityC2S later reads the charge level from this state and clears it.
 */
package com.obvolix.network.payload;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityRegistry;
import com.obvolix.ability.AbilityType;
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
 * abilityId is read only for start requests.
 */
public record ChargeStateC2S(boolean startCharging, String abilityId) implements CustomPacketPayload {

    public static final Type<ChargeStateC2S> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "charge_state"));

    public static final StreamCodec<FriendlyByteBuf, ChargeStateC2S> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ChargeStateC2S::startCharging,
                    ByteBufCodecs.STRING_UTF8, ChargeStateC2S::abilityId,
                    ChargeStateC2S::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ChargeStateC2S payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                if (!ObvolixAccess.canUseObvolix(player)) return;
                // Rate limiter slot 1, 50 ms window, for start requests; a stop always goes through
                // so a quick release never leaves the charge held.
                if (payload.startCharging() && !PacketRateLimiter.allow(player.getUUID(), PacketRateLimiter.SLOT_CHARGE_STATE, 50L)) return;
                PlayerAbilityData data = player.getData(ObvolixAttachments.ABILITY_DATA);

                if (payload.startCharging()) {
                    AbilityType type = AbilityType.fromId(payload.abilityId());
                    if (type == null) return;

                    Ability ability = AbilityRegistry.get(type);
                    if (ability == null || !ability.supportsCharging()) return;

                    long currentTick = player.level().getGameTime();

                    // A charge cannot begin while its ability is on cooldown.
                    if (data.isOnCooldown(type, currentTick)) return;
                    // A repeated start for the ability already charging is ignored, so its start
                    // tick is not reset and the charge keeps building.
                    if (data.isCharging() && data.getChargingAbility() == type) return;
                    // Starting a different ability first ends the current charge, so one ability
                    // charges at a time.
                    if (data.isCharging()) data.stopCharging();
                    data.setChargeStartTick(currentTick);
                    data.setChargingAbility(type);
                } else {
                    // A stop ignores abilityId and ends whatever charge is held.
                    data.stopCharging();
                }
            }
        });
    }

}
