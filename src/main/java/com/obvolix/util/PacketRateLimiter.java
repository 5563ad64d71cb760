/*
 * Throttles actions per player. Each UUID owns an array of last-accepted timestamps, one per slot
 * constant, and allow() accepts a call only when enough time has passed since the last accepted
 * call in that slot. onLogout and onServerStopping drop that state.
 */
package com.obvolix.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PacketRateLimiter {

    public static final int SLOT_ACTIVATE_ABILITY = 0;
    public static final int SLOT_CHARGE_STATE     = 1;
    public static final int SLOT_MJOLNIR_TOGGLE   = 2;
    public static final int SLOT_BODYGUARD_CYCLE  = 3;
    public static final int SLOT_SENTINEL_APPLY   = 4;

    private static final int SLOTS = 16;

    static {
        // Class loading fails if a slot constant falls outside [0, SLOTS) or repeats, because two
        // actions sharing a slot would throttle each other.
        int[] all = {SLOT_ACTIVATE_ABILITY, SLOT_CHARGE_STATE, SLOT_MJOLNIR_TOGGLE,
                     SLOT_BODYGUARD_CYCLE,  SLOT_SENTINEL_APPLY};
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int s : all) {
            if (s < 0 || s >= SLOTS) {
                throw new ExceptionInInitializerError(
                    "PacketRateLimiter slot " + s + " is out of range [0, " + SLOTS + ")");
            }
            if (!seen.add(s)) {
                throw new ExceptionInInitializerError(
                    "PacketRateLimiter slot " + s + " declared twice");
            }
        }
    }

    private static final Map<UUID, long[]> LAST = new ConcurrentHashMap<>();

    private PacketRateLimiter() {}

    public static boolean allow(UUID player, int slot, long minIntervalMs) {
        long nowNanos = System.nanoTime();
        long minIntervalNanos = minIntervalMs * 1_000_000L;
        long[] arr = LAST.computeIfAbsent(player, k -> {
            long[] a = new long[SLOTS];
            java.util.Arrays.fill(a, Long.MIN_VALUE);
            return a;
        });
        // Locking the player's own array keeps the read-check-write step atomic per player without
        // blocking other players.
        synchronized (arr) {
            long last = arr[slot];
            // Long.MIN_VALUE marks a slot never used. Rejected calls leave the timestamp
            // unchanged, so with a 250 ms interval, calls at 0, 100 and 260 ms return true, false
            // and true.
            if (last == Long.MIN_VALUE || (nowNanos - last) >= minIntervalNanos) {
                arr[slot] = nowNanos;
                return true;
            }
            return false;
        }
    }

    public static void onLogout(UUID player) {
        LAST.remove(player);
    }

    public static void onServerStopping() {
        LAST.clear();
    }
}
