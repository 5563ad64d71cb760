package com.obvolix.util;

import com.obvolix.client.fx.FxType;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.network.payload.SpawnFxS2C;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side helper: sends a {@link SpawnFxS2C} to each in-range player so
 * clients spawn the particles locally.
 *
 * For vanilla particles, see {@link #broadcastVanillaParticleFar}, which uses
 * {@code ServerLevel.sendParticles}.
 */
public final class ObvolixFxSpawner {

    /** Default broadcast distance in blocks. */
    public static final double DEFAULT_RADIUS = 64.0;
    /**
     * Precomputed to match the DEFAULT_RADIUS default.
     */
    private static final double DEFAULT_RADIUS_SQR = DEFAULT_RADIUS * DEFAULT_RADIUS;

    private ObvolixFxSpawner() {}

    /**
     * Spawn an FxType at a world position. Sends a single
     * {@link SpawnFxS2C} packet to every player within {@link #DEFAULT_RADIUS}.
     *
     * @param level    server level
     * @param type     registered FxType ordinal must match client registry
     * @param x, y, z  world position
     * @param count    number of particles per call (passed straight to client)
     * @param spread   position spread
     */
    public static void spawn(ServerLevel level, FxType type,
                             double x, double y, double z,
                             int count, float spread) {
        spawn(level, type, x, y, z, 0, 0, 0, count, spread, DEFAULT_RADIUS);
    }

    /** With velocity (for streaks/trails). */
    public static void spawn(ServerLevel level, FxType type,
                             double x, double y, double z,
                             double mx, double my, double mz,
                             int count, float spread) {
        spawn(level, type, x, y, z, mx, my, mz, count, spread, DEFAULT_RADIUS);
    }

    /** Full control: custom broadcast radius. */
    public static void spawn(ServerLevel level, FxType type,
                             double x, double y, double z,
                             double mx, double my, double mz,
                             int count, float spread, double radius) {
        // The payload is built once and reused for every recipient. The type goes over the wire as
        // its ordinal cast to a byte, so reordering FxType, or adding more than 256 entries,
        // breaks the mapping on the client.
        SpawnFxS2C payload = new SpawnFxS2C(
                (byte) type.ordinal(), new Vec3(x, y, z), new Vec3(mx, my, mz), count, spread);
        // Comparing squared distances avoids a square root for each player; a radius of 64 gives
        // 4096.
        double r2 = radius * radius;
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(x, y, z) <= r2) {
                PacketDistributor.sendToPlayer(p, payload);
            }
        }
    }

    /** Convenience: spawn at a Vec3. */
    public static void spawn(ServerLevel level, FxType type,
                             Vec3 pos, int count, float spread) {
        spawn(level, type, pos.x, pos.y, pos.z, count, spread);
    }

    /**
     * Sends a vanilla particle through {@code ServerLevel.sendParticles}. When
     * long-range FX is enabled in the config, the particle is force-sent to every
     * player within the configured broadcast radius; otherwise vanilla's normal
     * range applies.
     */
    public static void broadcastVanillaParticleFar(ServerLevel level,
                                                   ParticleOptions type,
                                                   double x, double y, double z,
                                                   int count,
                                                   double dx, double dy, double dz,
                                                   double speed) {
        if (!ObvolixConfig.L3_FX_LONG_RANGE_ENABLED.get()) {
            // Long-range broadcast disabled — vanilla's normal particle range applies.
            level.sendParticles(type, x, y, z, count, dx, dy, dz, speed);
            return;
        }
        double maxDist = ObvolixConfig.L3_FX_BROADCAST_RADIUS.get();
        double maxDistSqr = maxDist * maxDist;
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(x, y, z) <= maxDistSqr) {
                // Passing true forces the particle to be sent beyond vanilla's usual cutoff, so
                // the radius from the config becomes the real limit.
                level.sendParticles(p, type, true, x, y, z, count, dx, dy, dz, speed);
            }
        }
    }
}
