/*
 * Checks the Wisp Lantern held in hotbar slot 0 by the owner. A use puts Glowing on a nearby
 * player and a zombie, plays one cast sound, draws wisps, and starts a cooldown that blocks a
 * second use. Of five zombies, only the four nearest glow. With nobody near, an action-bar message
 * is printed. The tests share one game, so each first waits out any cooldown left over, and the
 * zombie tests kill their zombies at the end.
 */
package com.obvolix.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.obvolix.TestGame;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J26: the Wisp Lantern's right-click, used from the hotbar. */
class WispLanternTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s obvolix:wisp_lantern");
        game.slot(0);
        game.tick();
    }

    /**
     * Counts cast sounds heard since the last clearPlayed, which is how the tests tell a real cast
     * from a use that did nothing.
     */
    private static long casts() {
        return game.minecraft.getSoundManager().playedSounds().stream()
                .filter(s -> s.getLocation().toString().equals("obvolix:foxfire_cast")).count();
    }

    private static void waitOutCooldown() {
        // Ticks until the lantern's cooldown ends, for at most 600 ticks, so the order the tests
        // run in does not matter.
        for (int i = 0; i < 600 && game.player.getCooldowns().isOnCooldown(ObvolixItems.WISP_LANTERN.get()); i++) game.tick();
    }

    @Test
    void rightClickMarksNearbyPlayersAndHostilesThenCoolsDown() {
        waitOutCooldown();
        ServerPlayer bob = game.join("Bob", ObvolixGame.offlineUuid("Bob"));
        // Bob goes 3 blocks to one side and the zombie 3 blocks to the other, both close enough
        // for the test to expect them marked.
        game.chat("/tp Bob ~-3 ~ ~");
        game.chat("/summon minecraft:zombie ~3 ~ ~");
        game.tick();
        Zombie zombie = game.player.serverLevel().getEntitiesOfClass(Zombie.class, game.player.getBoundingBox().inflate(5)).get(0);
        game.minecraft.getSoundManager().clearPlayed();

        game.use();
        game.tick(3);
        assertTrue(zombie.hasEffect(MobEffects.GLOWING));
        assertTrue(bob.hasEffect(MobEffects.GLOWING));
        assertEquals(1, casts());
        assertTrue(game.minecraft.gameRenderer.lastFrame().vertices().getOrDefault("obvolix_lightning_trail", 0) > 0, "wisps on the caster's client");

        game.use();
        game.tick();
        assertEquals(1, casts(), "on cooldown: nothing is cast");
        game.chat("/kill @e[type=minecraft:zombie]");
    }

    @Test
    void onlyTheFourClosestAreMarked() {
        waitOutCooldown();
        // Moves 300 blocks away so that whatever earlier tests left nearby is out of reach.
        game.chat("/tp @s ~-300 ~ ~");
        // Summons five zombies at x offsets 4, 6, 8, 10 and 12 (i times 2 for i from 2 to 6), so
        // each one lies at a different distance.
        for (int i = 2; i <= 6; i++) game.chat("/summon minecraft:zombie ~" + (i * 2) + " ~ ~");
        game.tick();
        // A box inflated by 13 reaches the farthest zombie, 12 blocks off.
        List<Zombie> zombies = new ArrayList<>(game.player.serverLevel().getEntitiesOfClass(Zombie.class, game.player.getBoundingBox().inflate(13)));
        // Sorted nearest first, so the expected list reads as: the four closest glow and the fifth
        // does not.
        zombies.sort(Comparator.comparingDouble(z -> z.distanceToSqr(game.player)));
        game.use();
        game.tick();
        assertEquals(List.of(true, true, true, true, false), zombies.stream().map(z -> z.hasEffect(MobEffects.GLOWING)).toList());
        game.chat("/kill @e[type=minecraft:zombie]");
    }

    @Test
    void withNobodyNearTheLanternSaysNothingWasFound() {
        waitOutCooldown();
        // 500 blocks from the earlier spot, no player or hostile is expected within reach.
        game.chat("/tp @s ~500 ~ ~");
        int before = game.minecraft.printed().size();
        game.use();
        game.tick();
        assertTrue(game.minecraft.printed().subList(before, game.minecraft.printed().size())
                .contains("[actionbar] item.obvolix.wisp_lantern.empty"));
    }
}
