package com.obvolix.network.payload;

import com.obvolix.client.cinematic.SkullRecoilManager;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.obvolix.client.fx.impl.MuzzleFlashFx;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S→C burst that fires the client-side effects of a skull release: the
 * screen recoil kick (with a bonus for Mjölnir) and the muzzle flash
 * placed just in front of the launcher's eye.
 *
 * <p>{@link #chargeLevel} + {@link #mjolnir} encode all the tuning inputs;
 * the handler derives colour/intensity itself.
 */
public record SkullLaunchFxS2C(
        Vec3 eyePos,
        Vec3 lookDir,
        byte chargeLevel,
        boolean mjolnir
) implements CustomPacketPayload {

    public static final Type<SkullLaunchFxS2C> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("obvolix", "skull_launch_fx"));

    /**
     * Writes full doubles, 24 bytes per vector, so positions keep exact precision for placing the
     * flash at the eye.
     */
    private static final StreamCodec<FriendlyByteBuf, Vec3> VEC3 = StreamCodec.of(
            (buf, v) -> { buf.writeDouble(v.x); buf.writeDouble(v.y); buf.writeDouble(v.z); },
            buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));

    public static final StreamCodec<FriendlyByteBuf, SkullLaunchFxS2C> STREAM_CODEC =
            StreamCodec.composite(
                    VEC3,           SkullLaunchFxS2C::eyePos,
                    VEC3,           SkullLaunchFxS2C::lookDir,
                    ByteBufCodecs.BYTE,    SkullLaunchFxS2C::chargeLevel,
                    ByteBufCodecs.BOOL,    SkullLaunchFxS2C::mjolnir,
                    SkullLaunchFxS2C::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SkullLaunchFxS2C payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Read as unsigned so a negative byte is not treated as a negative charge; byte -1
            // becomes 255.
            int lvl = Byte.toUnsignedInt(payload.chargeLevel());

            // 1. Screen recoil — heavier charge, bigger kick. The hammer
            //    gets an extra pitch multiplier.
            float pitchKick = 1.5f + lvl * 1.8f;
            if (payload.mjolnir()) pitchKick *= 1.3f;
            // Random yaw in ±half the span, with the span growing by charge: level 2 spans 2.2, so
            // yaw falls in -1.1..1.1.
            float yawKick = (float) ((Math.random() - 0.5) * (1.0f + lvl * 0.6f));
            SkullRecoilManager.trigger(pitchKick, yawKick);

            // 2. Muzzle flash anchored just in front of the eye.
            Vec3 flashPos = payload.eyePos().add(payload.lookDir().scale(0.6));
            // RGBA colours. Mjölnir takes priority over charge level, so a hammer launch is always
            // gold whatever its charge.
            float[] color = payload.mjolnir()
                    ? new float[]{1.0f, 0.92f, 0.55f, 1.0f}   // hot gold for hammer
                    : (lvl >= 2
                            ? new float[]{0.85f, 0.45f, 1.0f, 1.0f} // violet for full-charge
                            : new float[]{0.55f, 0.95f, 1.0f, 1.0f});// cyan baseline
            // Flash size grows 0.4 per level: level 0 is 0.8, level 2 is 1.6.
            float size = 0.8f + lvl * 0.4f;
            ObvolixFxEngine.spawn(new MuzzleFlashFx(flashPos, color, size));
        });
    }
}
