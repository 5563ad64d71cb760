/*
 * Holds the client's view of ability state in public static fields that handlers and renderers
 * read and write directly. reset restores every field to its starting value and empties both
 * remote-player sets, and runs on client level unload.
 */
package com.obvolix.client.ability;

import com.obvolix.ability.AbilityType;

public class ClientAbilityState {
    public static boolean shieldActive = false;
    public static boolean speedActive = false;
    public static boolean mjolnirMode = false;
    /**
     * -1 marks that no charge is in progress, and reset puts it back.
     */
    public static long chargeStartTick = -1L;
    public static int activeSkullCount = 0;

    public static AbilityType selectedAbility = AbilityType.HOMING_SKULL;

    /** Remote players whose speed (aura/trail) is currently active. */
    public static final java.util.Set<java.util.UUID> remoteSpeedActivePlayers = new java.util.HashSet<>();
    
    /**
     * UUIDs of remote players whose shield is active. As a HashSet, it collapses duplicate adds.
     */
    public static final java.util.Set<java.util.UUID> remoteShieldActivePlayers = new java.util.HashSet<>();

    public static void reset() {
        shieldActive = false;
        speedActive = false;
        mjolnirMode = false;
        chargeStartTick = -1L;
        activeSkullCount = 0;
        selectedAbility = AbilityType.HOMING_SKULL;
        remoteSpeedActivePlayers.clear();
        remoteShieldActivePlayers.clear();
    }
}
