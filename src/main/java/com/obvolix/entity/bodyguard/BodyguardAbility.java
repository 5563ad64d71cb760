package com.obvolix.entity.bodyguard;

/**
 * Discrete bodyguard ability. Each ability owns:
 *   - a wind-up phase
 *   - an active phase
 *   - a recovery phase
 *   - a cooldown window before it can be re-cast
 *
 * NONE is the idle / unscheduled state. Total cast = windup + active + recovery.
 */
public enum BodyguardAbility {
    /**
     * State id 0 is the idle state, and byState falls back to NONE for any id it cannot map.
     */
    NONE(0, 0, 0, 0, 0),

    VOID_LANCE(1, 14, 4, 12, 60),

    VOID_BARRAGE(2, 18, 6, 18, 90),

    AEGIS_BARRIER(3, 12, 80, 20, 200),

    VOIDSTEP(4, 8, 1, 0, 40),

    THUNDERCLAP(5, 18, 4, 16, 120),

    GUARDIAN_PYRE(6, 14, 60, 22, 240),

    CRUSHING_GRASP(7, 6, 4, 6, 8);

    public final int stateId;
    public final int windupTicks;
    public final int activeTicks;
    public final int recoveryTicks;
    public final int cooldownTicks;

    BodyguardAbility(int stateId, int windupTicks, int activeTicks, int recoveryTicks, int cooldownTicks) {
        this.stateId = stateId;
        this.windupTicks = windupTicks;
        this.activeTicks = activeTicks;
        this.recoveryTicks = recoveryTicks;
        this.cooldownTicks = cooldownTicks;
    }

    /**
     * Example: VOID_LANCE runs 14 + 4 + 12 = 30 ticks, and its 60-tick cooldown is tracked
     * separately.
     */
    public int totalCastTicks() {
        return windupTicks + activeTicks + recoveryTicks;
    }

    /** The tick (within the cast) when the active payload begins. */
    public int applyAtTick() {
        return windupTicks;
    }

    /**
     * This returns the same sum as totalCastTicks.
     */
    public int durationTicks() {
        return windupTicks + activeTicks + recoveryTicks;
    }

    /**
     * The lookup holds 16 slots, so every stateId must stay in 0..15; a larger id would throw
     * while the enum initialises, and a shared id would let the later constant overwrite the
     * earlier one.
     */
    private static final BodyguardAbility[] BY_STATE_ID = new BodyguardAbility[16];
    static {
        for (BodyguardAbility a : values()) BY_STATE_ID[a.stateId] = a;
    }

    public static BodyguardAbility byState(int state) {
        if (state < 0 || state >= BY_STATE_ID.length) return NONE;
        BodyguardAbility a = BY_STATE_ID[state];
        return a == null ? NONE : a;
    }
}
