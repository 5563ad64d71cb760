package com.obvolix.client.cinematic;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Estado de resurrección en el CLIENTE.
 *
 * Guarda por jugador el tick de inicio, la duración y el yaw fijo.
 *
 * Tiempos: {@code RISE_TICKS}  → fase 1, fuerza 0→1 (~1s).
 *          {@code DESCEND_TICKS} → fase 3, fuerza 1→0 (~1s).
 *          holdTicks = durationTicks - RISE_TICKS - DESCEND_TICKS.
 */
public final class ClientResurrectionState {

    /** Fase 1 del animado, en ticks (~1s). */
    public static final int RISE_TICKS = 20;
    /** Fase 3 del animado, en ticks (~1s). */
    public static final int DESCEND_TICKS = 20;
    /**
     * The concurrent map lets start and clear run on a different thread from the render and tick
     * readers.
     */
    private static final Map<UUID, Entry> ACTIVE = new ConcurrentHashMap<>();
    public static final float YAW_UNSET = Float.NaN;
    /** Mínimo de ticks totales (≥2s). */
    public static final int MIN_DURATION = 40;

    public enum Phase { RISE, HOLD, DESCEND }

    /**
     * The constructor does not clamp. Only start() enforces MIN_DURATION, which keeps
     * durationTicks from being 0 in progress().
     */
    public record Entry(long startTick, int durationTicks, float lockedYaw) {

        /** Número de ticks de HOLD (total menos RISE y DESCEND). */
        public int holdTicks() {
            // At the 40-tick minimum, hold is 0 and RISE is followed directly by DESCEND.
            return Math.max(0, durationTicks - RISE_TICKS - DESCEND_TICKS);
        }

        public float progress(long currentTick, float partialTick) {
            // This can be negative if startTick is in the future. progress clamps it, elapsedTicks
            // does not.
            float elapsed = (currentTick - startTick) + partialTick;
            return Mth.clamp(elapsed / durationTicks, 0f, 1f);
        }

        public float elapsedTicks(long currentTick, float partialTick) {
            return (currentTick - startTick) + partialTick;
        }

        public boolean isExpired(long currentTick) {
            // The entry expires at the last tick, even though DESCEND has already reached 0 by
            // then.
            return currentTick >= startTick + durationTicks;
        }

        /**
         * p is the clamped progress. Example: with a duration of 60, p=0.5 gives elapsed 30, which
         * is HOLD (20 ≤ 30 < 40).
         */
        public Phase phase(float p) {
            float elapsed = p * durationTicks;
            if (elapsed < RISE_TICKS) return Phase.RISE;
            if (elapsed < RISE_TICKS + holdTicks()) return Phase.HOLD;
            return Phase.DESCEND;
        }

        /**
         * Factor continuo 0→1→0 que refleja la fase actual del timing:
         * — RISE:    ease-in-out cubic 0→1
         * — HOLD:    1.0
         * — DESCEND: ease-in-out cubic 1→0
         */
        public float riseFactor(float p) {
            float elapsed = p * durationTicks;
            if (elapsed < RISE_TICKS) {
                float t = elapsed / RISE_TICKS;
                return easeInOutCubic(t);
            }
            int hold = holdTicks();
            if (elapsed < RISE_TICKS + hold) {
                return 1f;
            }
            // The clamp keeps the factor at 0 after the end, rather than extrapolating the curve.
            float t = (elapsed - RISE_TICKS - hold) / DESCEND_TICKS;
            return 1f - easeInOutCubic(Mth.clamp(t, 0f, 1f));
        }

        /**
         * Factor de pose: 0→1 ease-in-out en los primeros ~17 ticks, 1.0 durante
         * todo HOLD, 1→0 en los ~17 ticks que siguen al HOLD.
         */
        public float poseFactor(float p) {
            float elapsed = p * durationTicks;
            // The pose uses 17 ticks, so it settles 3 ticks before the rise reaches 1.
            float poseRise = RISE_TICKS - 3f; // pose se acomoda casi al inicio de RISE
            if (elapsed < poseRise) {
                float t = Mth.clamp(elapsed / poseRise, 0f, 1f);
                return easeInOutCubic(t);
            }
            int hold = holdTicks();
            if (elapsed < RISE_TICKS + hold) {
                return 1f;
            }
            // The pose also falls over 17 ticks from the start of DESCEND, so it reaches 0 three
            // ticks before riseFactor does.
            float poseDescend = RISE_TICKS - 3f; // idem al final
            float t = Mth.clamp((elapsed - RISE_TICKS - hold) / poseDescend, 0f, 1f);
            return 1f - easeInOutCubic(t);
        }

        private static float easeInOutCubic(float t) {
            t = Mth.clamp(t, 0f, 1f);
            // Both halves meet at t=0.5 with a value of 0.5, and the curve is symmetric around
            // that point.
            return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
        }
    }

    private ClientResurrectionState() {}

    /** Arranca el tracking. durationTicks se eleva como mínimo a {@link #MIN_DURATION}. */
    public static void start(UUID playerUuid, long startTick, int durationTicks) {
        // Example: a request for 10 ticks becomes 40.
        int clamped = Math.max(MIN_DURATION, durationTicks);
        // Intentar leer el yaw del jugador al arrancar. Si aún no está cargado, quedará
        // en NaN y se fijará más tarde vía ensureLockedYaw.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        float lockedYaw = YAW_UNSET;
        if (mc.level != null) {
            net.minecraft.world.entity.player.Player p = mc.level.getPlayerByUUID(playerUuid);
            // The yaw is taken from the body rotation, not the head.
            if (p != null) lockedYaw = p.yBodyRot;
        }
        ACTIVE.put(playerUuid, new Entry(startTick, clamped, lockedYaw));
    }

    /** Fija el yaw si aún no se conocía. */
    public static void ensureLockedYaw(UUID playerUuid, float yaw) {
        Entry e = ACTIVE.get(playerUuid);
        if (e == null) return;
        if (Float.isNaN(e.lockedYaw())) {
            // The entry is a record and cannot change, so it is replaced. A yaw that has already
            // been set is never overwritten.
            ACTIVE.put(playerUuid, new Entry(e.startTick(), e.durationTicks(), yaw));
        }
    }

    public static void clear(UUID playerUuid) {
        ACTIVE.remove(playerUuid);
    }

    public static Entry get(UUID playerUuid) {
        return ACTIVE.get(playerUuid);
    }

    public static boolean isActive(Player player) {
        return ACTIVE.containsKey(player.getUUID());
    }

    public static boolean anyActive() {
        return !ACTIVE.isEmpty();
    }

    /** Limpia entradas cuya duración ya expiró. */
    public static void tickCleanup() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.level == null) return;
        long now = mc.level.getGameTime();
        // Cleanup is skipped without a level, so entries stay in the map across that gap.
        ACTIVE.entrySet().removeIf(e -> e.getValue().isExpired(now));
    }
}
