package com.obvolix.client.fx;

/**
 * Identifier for the effects {@link ObvolixFxEngine} knows how to render.
 * {@link #byId(int)} wraps any integer onto one of the constants.
 */
public enum FxType {
    SMOKE,
    FLAME_CYAN,
    FLAME_PURPLE,
    SPARK_BLUE,
    SPARK_GOLD,
    SPARK_WHITE,
    RUNE,
    BEAM,
    BURST,
    CLOUD,
    HIT_FLASH,
    NUKE_CORE,
    NUKE_FLASH,
    NUKE_RING,
    NUKE_EMBER,
    RIFT,
    WISP;

    private static final FxType[] VALUES = values();

    public static FxType byId(int id) {
        // floorMod keeps the index non-negative, so negative ids wrap too: with 17 constants,
        // byId(-1) gives WISP and byId(17) gives SMOKE.
        return VALUES[Math.floorMod(id, VALUES.length)];
    }
}
