package com.obvolix.ability;

import net.minecraft.server.level.ServerPlayer;

/**
 * Contract for one ability; one shared instance per type serves every player, so per-player state
 * belongs in PlayerAbilityData.
 */
public interface Ability {

    AbilityType type();

    /** Cooldown duration in ticks. */
    int cooldownTicks();

    /** Whether this ability supports charge-up before activation. */
    default boolean supportsCharging() { return false; }

    /** Whether this ability needs a callback every server tick. */
    default boolean requiresTick() { return false; }

    /**
     * Per-tick callback, used when {@link #requiresTick()} is true.
     */
    default void tick(ServerPlayer player, PlayerAbilityData data) {}

    /**
     * Checks the ability's preconditions.
     */
    boolean canActivate(ServerPlayer player, PlayerAbilityData data);

    /**
     * Executes the ability.
     *
     * @param chargeLevel 0 for instant (no charge), 1-3 for charge tiers
     */
    void activate(ServerPlayer player, PlayerAbilityData data, int chargeLevel);
}
