/*
 * Advances the player's bodyguard targeting mode one step, with no data in the packet. On the
 * server thread, after the access and rate-limit checks, the handler gets the next mode from the
 * player's ability data and shows its label in the action bar. When the new mode is passive, it
 * also finds the bodyguard entity by its stored UUID and clears that entity's current target.
 */
package com.obvolix.network.payload;

import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.PacketRateLimiter;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BodyguardTargetModeCycleC2S() implements CustomPacketPayload {

    public static final Type<BodyguardTargetModeCycleC2S> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "bodyguard_target_mode_cycle"));

    /**
     * The packet has no fields, so encode writes nothing and decode returns a fresh empty record.
     * The packet type alone signals the request.
     */
    public static final StreamCodec<FriendlyByteBuf, BodyguardTargetModeCycleC2S> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public BodyguardTargetModeCycleC2S decode(FriendlyByteBuf buf) {
                    return new BodyguardTargetModeCycleC2S();
                }

                @Override
                public void encode(FriendlyByteBuf buf, BodyguardTargetModeCycleC2S value) {
                    // no payload
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BodyguardTargetModeCycleC2S payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                if (!ObvolixAccess.canUseObvolix(player)) {
                    return;
                }
                if (!PacketRateLimiter.allow(player.getUUID(), PacketRateLimiter.SLOT_BODYGUARD_CYCLE, 100L)) {
                    return;
                }
                PlayerAbilityData data = player.getData(ObvolixAttachments.ABILITY_DATA);
                // cycleBodyguardTargetMode returns the mode it moved to, and that mode drives both
                // the label and the passive check below.
                PlayerAbilityData.BodyguardTargetMode next = data.cycleBodyguardTargetMode();
                // The switch expression has no default, so it must list every BodyguardTargetMode
                // constant, and a new mode will not compile here until it gets a label. The §
                // sequences are Minecraft formatting codes for colour and bold.
                String label = switch (next) {
                    case HOSTILES_ONLY -> "§e§lHOSTILES ONLY§r §7(mobs only)";
                    case AGGRESSIVE_PLAYERS_ONLY -> "§e§lPLAYERS ONLY§r §7(only when they attack you)";
                    case BOTH -> "§a§lBOTH§r §7(mobs + aggressive players)";
                    case PASSIVE -> "§7§lPASSIVE§r §8(follow only, no engage)";
                };
                player.displayClientMessage(
                        Component.literal("§b[Obvolix] Bodyguard: ").append(Component.literal(label)),
                        true);

                // Switching to passive also drops the bodyguard's current target at once, instead
                // of leaving it engaged with whatever it was attacking.
                if (next == PlayerAbilityData.BodyguardTargetMode.PASSIVE) {
                    UUID bgId = data.getBodyguardUUID();
                    if (bgId != null) {
                        // The bodyguard may be in any dimension, so every server level is
                        // searched. The loop stops at the first level holding an
                        // ObvolixBodyguardEntity with that UUID; if no level holds one, nothing
                        // changes.
                        for (ServerLevel sl : player.server.getAllLevels()) {
                            Entity e = sl.getEntity(bgId);
                            if (e instanceof ObvolixBodyguardEntity bg) {
                                bg.setTarget(null);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }
}
