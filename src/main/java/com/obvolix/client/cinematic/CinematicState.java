package com.obvolix.client.cinematic;

import com.obvolix.client.ability.ClientAbilityState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Estado client-side del sistema cinemático: niveles de intensidad local + remota.
 */
public final class CinematicState {

    private CinematicState() {}

    /** Estado por-jugador remoto. */
    public static final Map<UUID, RemoteEntry> REMOTE = new HashMap<>();

    /**
     * Every field is public and mutable with no checks, so the 0-3 and 0..1 ranges hold only as
     * long as whoever writes them keeps to them.
     */
    public static final class RemoteEntry {
        public int chargeLevel;          // 0-3
        public boolean mjolnirMode;
        public long lastUpdateTick;
        public float intensity;          // interpolada (0..1)
        /**
         * -1 means no throw has started; throwProgressFor and isThrowing treat any negative start
         * as idle.
         */
        public long throwStartTick = -1L;
    }

    /** Estado local del propio jugador (separado para acceso rápido). */
    public static float LOCAL_INTENSITY = 0f;
    /**
     * Set by CinematicTickHandler when the local tier leaves FULL. Only reset() clears it again;
     * anyActive counts it for the throw's ticks alone.
     */
    public static long LOCAL_THROW_START_TICK = -1L;
    public static CinematicTier LOCAL_PREV_TIER = CinematicTier.NONE;

    /** Último visto por remoto para detectar transición escalón (L2/L3). */
    public static final Map<UUID, Integer> REMOTE_PREV_CHARGE = new HashMap<>();

    /** Duración del flash de explosión al soltar, en ticks (~0.5s). */
    public static final int THROW_DURATION_TICKS = 10;

    /** Velocidad de rampa 0→1 al alcanzar L3 (~6 ticks). */
    public static final int INTENSITY_RAMP_TICKS = 6;

    /**
     * With 6 ramp ticks each step is about 0.1667, so a full 0→1 climb, or a 1→0 fall, takes 6
     * client ticks.
     */
    private static final float STEP = 1f / INTENSITY_RAMP_TICKS;

    // ── Tier deducido para un jugador concreto ──────────────────────────

    public static CinematicTier tierFor(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return CinematicTier.NONE;
        boolean isLocal = mc.player.getUUID().equals(player.getUUID());

        int chargeLevel;

        if (isLocal) {
            chargeLevel = localChargeLevel();
        } else {
            RemoteEntry entry = REMOTE.get(player.getUUID());
            // A remote player with no entry, or whose entry was removed by gc, is always NONE.
            if (entry == null) return CinematicTier.NONE;
            chargeLevel = entry.chargeLevel;
        }

        // Only level 3 gives FULL, so the SUBTLE and MJOLNIR_STRIKE tiers are never returned from
        // here.
        if (chargeLevel >= 3) {
            return CinematicTier.FULL;
        }
        return CinematicTier.NONE;
    }

    /** Conveniencia: tier del jugador local. */
    public static CinematicTier localTier() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return CinematicTier.NONE;
        return tierFor(mc.player);
    }

    /** Nivel de carga local 0-3 basado en ClientAbilityState. */
    public static int localChargeLevel() {
        // A negative start tick means no charge is in progress.
        if (ClientAbilityState.chargeStartTick < 0) return 0;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return 0;
        long elapsed = mc.level.getGameTime() - ClientAbilityState.chargeStartTick;
        // Each level takes 20 ticks. For example, 45 elapsed ticks gives level 2, and 60 or more
        // gives level 3.
        if (elapsed < 20) return 0;
        if (elapsed < 40) return 1;
        if (elapsed < 60) return 2;
        return 3;
    }

    /**
     * This does not touch ClientResurrectionState, ForcedPerspectiveManager or the tick handler's
     * own last-tier fields, which keep their values.
     */
    public static void reset() {
        REMOTE.clear();
        REMOTE_PREV_CHARGE.clear();
        LOCAL_INTENSITY = 0f;
        LOCAL_THROW_START_TICK = -1L;
        LOCAL_PREV_TIER = CinematicTier.NONE;
    }

    public static float throwProgressFor(Player player, double currentTickPlusPartial) {
        Minecraft mc = Minecraft.getInstance();
        long start;
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            start = LOCAL_THROW_START_TICK;
        } else {
            RemoteEntry entry = REMOTE.get(player.getUUID());
            start = entry == null ? -1L : entry.throwStartTick;
        }
        if (start < 0) return 0f;
        // Example: a start of 100 and a time of 105.5 give an elapsed time of 5.5, which returns
        // 0.55.
        float elapsed = (float) (currentTickPlusPartial - start);
        // At exactly 10 elapsed ticks this returns 1.0, and after that it drops to 0.
        if (elapsed < 0 || elapsed > THROW_DURATION_TICKS) return 0f;
        return elapsed / THROW_DURATION_TICKS;
    }

    /** {@code true} si el jugador está en su primera fase de throw (durante los 10 ticks). */
    public static boolean isThrowing(Player player, long currentTick) {
        Minecraft mc = Minecraft.getInstance();
        long start;
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            start = LOCAL_THROW_START_TICK;
        } else {
            RemoteEntry entry = REMOTE.get(player.getUUID());
            start = entry == null ? -1L : entry.throwStartTick;
        }
        // The limit is inclusive, so this covers 11 integer ticks, from start to start+10.
        return start >= 0 && (currentTick - start) <= THROW_DURATION_TICKS;
    }

    /** Limpia entradas remotas stale (cada 5s llamado desde el tick handler). */
    public static void gc(long currentTick) {
        // Si una entrada remota no recibe updates por > 10s, la borramos.
        REMOTE.entrySet().removeIf(e ->
            currentTick - e.getValue().lastUpdateTick > 200);
    }

    /** {@code true} si hay alguna intensidad/throw activa en cualquier player (local o remoto). */
    public static boolean anyActive() {
        // Any remote entry counts as active, even one with zero intensity, until gc removes it.
        Minecraft mc = Minecraft.getInstance();
        return LOCAL_INTENSITY > 0f
            || (mc.player != null && mc.level != null && isThrowing(mc.player, mc.level.getGameTime()))
            || !REMOTE.isEmpty();
    }

    /** Tick de interpolación de intensidades (llamado por tick del cliente). */
    public static void tickIntensities() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        boolean localFull = localTier() == CinematicTier.FULL;
        LOCAL_INTENSITY = step(LOCAL_INTENSITY, localFull);

        for (RemoteEntry e : REMOTE.values()) {
            // Remote intensity follows the synced charge level alone; the local intensity goes
            // through localTier.
            boolean shouldBeOn = e.chargeLevel >= 3;
            e.intensity = step(e.intensity, shouldBeOn);
        }
    }

    private static float step(float current, boolean toMax) {
        if (toMax) return Math.min(1f, current + STEP);
        return Math.max(0f, current - STEP);
    }

    public static float intensityFor(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            return LOCAL_INTENSITY;
        }
        RemoteEntry e = REMOTE.get(player.getUUID());
        return e == null ? 0f : e.intensity;
    }
}
