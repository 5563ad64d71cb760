/*
 * Tells a client to draw a Mjolnir sky strike between a point in the sky and an impact point. Both
 * points go to MjolnirSkyStrikeRenderer.fire on the client thread.
 */
package com.obvolix.network.payload;

import com.obvolix.client.render.MjolnirSkyStrikeRenderer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MjolnirSkyStrikeS2C(Vec3 skyPoint, Vec3 impactPoint) implements CustomPacketPayload {

    public static final Type<MjolnirSkyStrikeS2C> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "mjolnir_sky_strike"));

    /**
     * Each Vec3 is three raw doubles in x, y, z order, 24 bytes in all, so positions arrive at
     * full double precision.
     */
    private static final StreamCodec<FriendlyByteBuf, Vec3> VEC3 = StreamCodec.of(
            (buf, v) -> { buf.writeDouble(v.x); buf.writeDouble(v.y); buf.writeDouble(v.z); },
            buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble())
    );

    /**
     * The sky point is encoded before the impact point, and the constructor receives them in that
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, MjolnirSkyStrikeS2C> STREAM_CODEC = StreamCodec.composite(
            VEC3, MjolnirSkyStrikeS2C::skyPoint,
            VEC3, MjolnirSkyStrikeS2C::impactPoint,
            MjolnirSkyStrikeS2C::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MjolnirSkyStrikeS2C p, IPayloadContext context) {
        context.enqueueWork(() -> MjolnirSkyStrikeRenderer.fire(p.skyPoint(), p.impactPoint()));
    }
}
