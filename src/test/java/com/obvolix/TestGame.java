package com.obvolix;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.projectile.AbstractArrow;

import start.ObvolixGame;

/** Boots the game the way the start does, once per test class (the mod loads once per JVM). */
public final class TestGame {
    /** The owner's UUID, the one ObvolixAccess lets through. */
    public static final UUID OWNER = new UUID(0, 0);

    private TestGame() {}

    /** The game with the owner logged in, in a world under {@code dir}. */
    public static ObvolixGame owner(Path dir) {
        // The world sits in dir/world, which is where ModLoadTest looks for the server config.
        return ObvolixGame.boot("Owner", OWNER, dir.resolve("world"));
    }

    /** Ticks until an arrow is within 20 blocks of the player (a skeleton has shot), for at most 150 ticks. */
    public static List<AbstractArrow> arrowsOnceShot(ObvolixGame game) {
        List<AbstractArrow> arrows = List.of();
        // The loop stops on the first tick any arrow shows up. If none appears within 150 ticks it
        // returns an empty list.
        for (int i = 0; i < 150 && arrows.isEmpty(); i++) {
            game.tick();
            arrows = game.player.level().getEntitiesOfClass(AbstractArrow.class, game.player.getBoundingBox().inflate(20));
        }
        return arrows;
    }

    /** Presses G until the HUD's selected ability is {@code type}. */
    public static void select(ObvolixGame game, com.obvolix.ability.AbilityType type) {
        // There are at most four presses. If type is never reached it returns quietly and the
        // caller's assertions catch it.
        for (int i = 0; i < 4 && com.obvolix.client.ability.ClientAbilityState.selectedAbility != type; i++) game.key("G");
    }
}
