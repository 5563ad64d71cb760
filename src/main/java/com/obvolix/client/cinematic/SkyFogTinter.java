/*
 * Tints the fog colour while any cinematic is active. aggregate takes the highest intensity among
 * the local player and other players within 64 blocks, and the Mjolnir flag comes from that same
 * source. The handler then moves each colour channel toward amber or crimson by up to 30% of the
 * way, scaled by that intensity.
 */
package com.obvolix.client.cinematic;

import com.obvolix.client.ability.ClientAbilityState;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Blends the fog colour toward a warm amber (Mjolnir mode) or a deep crimson
 * while a cinematic is active for the local player or a nearby player.
 */
public final class SkyFogTinter {
    private SkyFogTinter() {}

    private static final double TINT_RADIUS = 64.0;
    /**
     * Squared so it compares directly with distanceToSqr: 4096.
     */
    private static final double TINT_RADIUS_SQR = TINT_RADIUS * TINT_RADIUS;
    private static final float MAX_BLEND = 0.30f;

    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (!CinematicState.anyActive()) return;

        // Strongest cinematic among the local player and players within range.
        AggregatedTint tint = aggregate(mc);
        if (tint.intensity <= 0.0f) return;
        // Intensity 0.5 gives blend 0.15, so a red of 0.5 moving toward amber 1.0 becomes 0.575.
        float blend = MAX_BLEND * tint.intensity;

        float tr, tg, tb;
        if (tint.mjolnir) {
            tr = 1.0f; tg = 0.62f; tb = 0.18f;
        } else {
            tr = 0.78f; tg = 0.06f; tb = 0.10f;
        }
        event.setRed(Mth.lerp(blend, event.getRed(), tr));
        event.setGreen(Mth.lerp(blend, event.getGreen(), tg));
        event.setBlue(Mth.lerp(blend, event.getBlue(), tb));
    }

    private static AggregatedTint aggregate(Minecraft mc) {
        AggregatedTint out = new AggregatedTint();
        out.intensity = CinematicState.LOCAL_INTENSITY;
        // Local Mjolnir mode counts only when the local cinematic has positive intensity.
        out.mjolnir = ClientAbilityState.mjolnirMode && out.intensity > 0.0f;
        for (Player remote : mc.level.players()) {
            if (remote == mc.player) continue;
            if (remote.distanceToSqr(mc.player) > TINT_RADIUS_SQR) continue;
            float remoteI = CinematicState.intensityFor(remote);
            // Strictly greater, so on a tie the local player or the earlier player keeps the tint;
            // a missing remote entry falls back to crimson.
            if (remoteI > out.intensity) {
                out.intensity = remoteI;
                CinematicState.RemoteEntry e = CinematicState.REMOTE.get(remote.getUUID());
                out.mjolnir = e != null && e.mjolnirMode;
            }
        }
        return out;
    }

    private static final class AggregatedTint {
        float intensity = 0.0f;
        boolean mjolnir = false;
    }
}
