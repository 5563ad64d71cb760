package com.obvolix.network.payload;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S → C. Snapshot of a sentinel's server state: radius, anchor, whitelist
 * and hunt count. Changes made on the client go back over
 * {@link SentinelConfigApplyC2S}.
 *
 * Whitelist entries are shipped as UUIDs only.
 */
public record SentinelConfigSnapshotS2C(
        UUID sentinelId,
        int radius,
        BlockPos anchor,
        List<UUID> whitelist,
        int huntCount
) implements CustomPacketPayload {

    public static final Type<SentinelConfigSnapshotS2C> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "sentinel_config_snapshot"));

    /**
     * The whitelist list has no size cap here, unlike the 64-entry cap on the client-to-server
     * side.
     */
    public static final StreamCodec<FriendlyByteBuf, SentinelConfigSnapshotS2C> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC,                                  SentinelConfigSnapshotS2C::sentinelId,
                    ByteBufCodecs.VAR_INT,                                  SentinelConfigSnapshotS2C::radius,
                    BlockPos.STREAM_CODEC,                                  SentinelConfigSnapshotS2C::anchor,
                    UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()),      SentinelConfigSnapshotS2C::whitelist,
                    ByteBufCodecs.VAR_INT,                                  SentinelConfigSnapshotS2C::huntCount,
                    SentinelConfigSnapshotS2C::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Hook the client side binds to receive snapshots. Kept as a plain
     * {@link Consumer} so the payload class stays free of GUI-specific types.
     */
    @SuppressWarnings("java:S1104") // intentionally mutable: client rewires this
    public static volatile Consumer<SentinelConfigSnapshotS2C> CLIENT_HANDLER = snap -> { /* no-op default */ };

    public static void handle(SentinelConfigSnapshotS2C payload, IPayloadContext ctx) {
        // Reads CLIENT_HANDLER at execution time on the main thread, so whichever handler is bound
        // when the work runs receives the snapshot.
        ctx.enqueueWork(() -> CLIENT_HANDLER.accept(payload));
    }
}
