package com.obvolix.network.payload;

import com.obvolix.client.fx.FxType;
import com.obvolix.client.fx.ObvolixFxEngine;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S → C. Ask the client to spawn a particle burst of {@link #kind} at {@link #pos}.
 *
 * The {@link #kind} byte maps to {@link FxType}. {@link #motion} biases the
 * burst's initial velocity. {@link #count} and {@link #spread} let the server
 * control density.
 */
public record SpawnFxS2C(byte kind, Vec3 pos, Vec3 motion, int count, float spread) implements CustomPacketPayload {

    public static final Type<SpawnFxS2C> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "spawn_fx"));

    private static final StreamCodec<FriendlyByteBuf, Vec3> VEC3_CODEC = StreamCodec.of(
            (buf, v) -> { buf.writeDouble(v.x); buf.writeDouble(v.y); buf.writeDouble(v.z); },
            buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble())
    );

    /**
     * Count is sent as a var-int and spread as a raw float; both reach spawnBurst exactly as the
     * server chose them, with no clamp on this side.
     */
    public static final StreamCodec<FriendlyByteBuf, SpawnFxS2C> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BYTE,  SpawnFxS2C::kind,
            VEC3_CODEC,          SpawnFxS2C::pos,
            VEC3_CODEC,          SpawnFxS2C::motion,
            ByteBufCodecs.VAR_INT, SpawnFxS2C::count,
            ByteBufCodecs.FLOAT, SpawnFxS2C::spread,
            SpawnFxS2C::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SpawnFxS2C payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The kind byte is read unsigned, giving an id in 0..255, which is passed to
            // FxType.byId.
            FxType t = FxType.byId(Byte.toUnsignedInt(payload.kind()));
            Vec3 p = payload.pos(), m = payload.motion();
            ObvolixFxEngine.spawnBurst(t, p.x, p.y, p.z, m.x, m.y, m.z,
                    payload.count(), payload.spread());
        });
    }
}
