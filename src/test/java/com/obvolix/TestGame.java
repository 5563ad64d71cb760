package com.obvolix;

import java.nio.file.Path;
import java.util.UUID;

import start.ObvolixGame;

/** Boots the game the way the start does, once per test class (the mod loads once per JVM). */
public final class TestGame {
    /** The owner's UUID, the one ObvolixAccess lets through. */
    public static final UUID OWNER = new UUID(0, 0);

    private TestGame() {}

    /** The game with the owner logged in, in a world under {@code dir}. */
    public static ObvolixGame owner(Path dir) {
        return ObvolixGame.boot("Owner", OWNER, dir.resolve("world"));
    }

    /** Presses G until the HUD's selected ability is {@code type}. */
    public static void select(ObvolixGame game, com.obvolix.ability.AbilityType type) {
        for (int i = 0; i < 4 && com.obvolix.client.ability.ClientAbilityState.selectedAbility != type; i++) game.key("G");
    }
}
