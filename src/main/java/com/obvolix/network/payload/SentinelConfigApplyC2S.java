/*
 * Handles a client's request to reconfigure one of its sentinel bodyguards on the server. First
 * the sender must be a server player who passes the mod's access check and the rate limiter. It
 * then clamps the requested radius and searches every server level for the sentinel by UUID,
 * checking that it is alive, in sentinel mode and owned by the sender. After that it applies the
 * new radius, adds online players to the whitelist by name and removes UUIDs from it. The sender
 * gets an action-bar summary or a not-found message.
 */
package com.obvolix.network.payload;

import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.PacketRateLimiter;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C → S. Applies a single change to a sentinel: new radius +
 * whitelist additions (by name) + whitelist removals (by UUID).
 *
 * Ownership + mode are verified server-side; one packet is bounded to 64
 * name AND 64 UUID entries.
 */
public record SentinelConfigApplyC2S(
        UUID sentinelId,
        int radius,
        List<String> whitelistAddNames,
        List<UUID> whitelistRemoves
) implements CustomPacketPayload {

    public static final Type<SentinelConfigApplyC2S> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "sentinel_config_apply"));

    /**
     * Decoding caps each name at 16 characters and each list at 64 entries, which bounds the work
     * one packet can request.
     */
    public static final StreamCodec<FriendlyByteBuf, SentinelConfigApplyC2S> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC,                                SentinelConfigApplyC2S::sentinelId,
                    ByteBufCodecs.VAR_INT,                                SentinelConfigApplyC2S::radius,
                    ByteBufCodecs.stringUtf8(16).apply(ByteBufCodecs.list(64)),
                                                                          SentinelConfigApplyC2S::whitelistAddNames,
                    UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list(64)),  SentinelConfigApplyC2S::whitelistRemoves,
                    SentinelConfigApplyC2S::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SentinelConfigApplyC2S payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // The rest of the handler needs ServerPlayer for the server reference and for
            // messages, so any other sender is dropped without a reply.
            if (!(player instanceof ServerPlayer sp)) return;
            if (!ObvolixAccess.canUseObvolix(sp)) return;
            // Cap how often someone can re-target their sentinel.
            if (!PacketRateLimiter.allow(sp.getUUID(), PacketRateLimiter.SLOT_SENTINEL_APPLY, 250L)) return;

            int maxR = ObvolixConfig.SENTINEL_MAX_RADIUS.get();
            // Example: with a configured maximum of 32, a requested radius of 0 becomes 1 and a
            // radius of 500 becomes 32.
            int r = Mth.clamp(payload.radius(), 1, maxR);

            for (ServerLevel sl : sp.server.getAllLevels()) {
                Entity e = sl.getEntity(payload.sentinelId());
                // A match that is not a bodyguard, or is dead, falls through to the next level
                // instead of ending the search.
                if (!(e instanceof ObvolixBodyguardEntity bg) || !bg.isAlive()) continue;
                // A living bodyguard that is not in sentinel mode ends the handler with no message
                // to the sender.
                if (!bg.isSentinelMode()) return;
                if (!sp.getUUID().equals(bg.getOwnerUUID())) {
                    sp.displayClientMessage(Component.literal("§c[Obvolix] Not your sentinel."), true);
                    return;
                }

                // Only re-arm if the radius actually changed.
                if (r != bg.getDefenseRadius()) {
                    // becomeSentinel is called with the sentinel's existing anchor, so only the
                    // radius changes.
                    bg.becomeSentinel(bg.getAnchorPos(), r);
                }

                int added = 0;
                int missed = 0;
                int removed = 0;

                for (String name : payload.whitelistAddNames()) {
                    if (name == null || name.isBlank()) continue;
                    // Lookup uses the exact name of an online player. Names with no online match
                    // are counted as missed and reported in the summary.
                    ServerPlayer target = sp.server.getPlayerList().getPlayerByName(name);
                    if (target == null) { missed++; continue; }
                    bg.addSentinelWhitelist(target.getUUID());
                    // A newly whitelisted player is also removed from the sentinel's berserk
                    // targets.
                    bg.removeBerserkTarget(target.getUUID());
                    added++;
                }
                for (UUID rem : payload.whitelistRemoves()) {
                    bg.removeSentinelWhitelist(rem);
                    // Every listed UUID counts toward removed, whether or not it was on the
                    // whitelist.
                    removed++;
                }

                String msg = "§b[Obvolix] Sentinel updated — radius §f" + r
                        + "b§b, whitelist §a+" + added + "§b/§c-" + removed;
                if (missed > 0) msg += " §7(" + missed + " offline name(s) skipped)";
                sp.displayClientMessage(Component.literal(msg), true);
                // Returning here stops the level scan after the first living sentinel that
                // matches.
                return;
            }
            // Reached only when no level holds a living bodyguard with this UUID.
            sp.displayClientMessage(Component.literal(
                    "§c[Obvolix] Sentinel not found (out of range or removed)."), true);
        });
    }
}
