/*
 * Handles a client request to use an ability, named by a string id. On the server thread the
 * handler passes the request through the access check, the rate limit, the id lookup and the
 * registry lookup, then asks the ability whether it may run. A refused request ends any charge
 * held for that ability and may show a reason in the action bar. An accepted request takes any
 * charge held for that ability, stamps the cooldown and calls activate with the charge level.
 */
package com.obvolix.network.payload;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityRegistry;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.PacketRateLimiter;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateAbilityC2S(String abilityId) implements CustomPacketPayload {

    public static final Type<ActivateAbilityC2S> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "activate_ability"));

    /**
     * The packet is a single UTF-8 string, and the id is only resolved to an AbilityType in
     * handle.
     */
    public static final StreamCodec<FriendlyByteBuf, ActivateAbilityC2S> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ActivateAbilityC2S::abilityId,
                    ActivateAbilityC2S::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ActivateAbilityC2S payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                // Each early return in this chain drops the request without any message. Only a
                // refused canActivate can produce feedback to the player.
                if (!ObvolixAccess.canUseObvolix(player)) return;
                if (!PacketRateLimiter.allow(player.getUUID(), PacketRateLimiter.SLOT_ACTIVATE_ABILITY, 50L)) return;
                AbilityType type = AbilityType.fromId(payload.abilityId);
                if (type == null) return;

                Ability ability = AbilityRegistry.get(type);
                if (ability == null) return;

                PlayerAbilityData data = player.getData(ObvolixAttachments.ABILITY_DATA);

                // On refusal, a charge held for this same ability is cleared, so it does not stay
                // held after a failed use.
                if (!ability.canActivate(player, data)) {
                    if (ability.supportsCharging() && data.isCharging()
                            && data.getChargingAbility() == type) {
                        data.stopCharging();
                    }
                    long nowTick = player.level().getGameTime();
                    if (data.isOnCooldown(type, nowTick)) {
                        long remaining = data.getCooldownEndTick(type) - nowTick;
                        // Ticks become seconds at 20 per second, plus one. A remaining 30 ticks
                        // shows 30/20 + 1 = 2s, and 5 ticks shows 1s.
                        player.displayClientMessage(
                                Component.literal("§7Cooldown: " + (remaining / 20 + 1) + "s"),
                                true);
                    } else if ((type == AbilityType.HOMING_SKULL
                                    || type == AbilityType.MASS_SKULL_SALVO)
                            && data.getActiveSkullCount()
                                    >= ObvolixConfig.MAX_ACTIVE_SKULLS.get()) {
                        // This branch is reached only when the ability is off cooldown: the two
                        // skull-launching types are refused once the active skull count reaches
                        // the configured cap. Any other reason for refusal shows nothing.
                        player.displayClientMessage(
                                Component.literal("§7Max skulls active ("
                                        + ObvolixConfig.MAX_ACTIVE_SKULLS.get() + ")"),
                                true);
                    }
                    return;
                }

                long currentTick = player.level().getGameTime();
                int chargeLevel = 0;

                // chargeLevel stays 0 unless a charge for this very ability is in progress. In
                // that case the level is read at the current tick before stopCharging clears the
                // charge state.
                if (ability.supportsCharging() && data.isCharging()
                        && data.getChargingAbility() == type) {
                    chargeLevel = data.getChargeLevel(currentTick);
                    data.stopCharging();
                }

                // The cooldown end is written before activate is called, so activate receives data
                // in which this type is already on cooldown until currentTick + cooldownTicks.
                data.setCooldownEndTick(type, currentTick + ability.cooldownTicks());
                ability.activate(player, data, chargeLevel);
            }
        });
    }

}
