/*
 * Runs the bodyguard through a fight, a fall into the void and a restart, checks which data
 * survive a restart, and fires the lance entity by itself with a target and without one. Entities
 * are found by scanning the whole overworld for a class, and printed lines are cut to those a
 * given action added. All tests share one game, so each tries to remove what it adds, such as
 * cooldowns, locks, stands and the second player.
 */
package com.obvolix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.obvolix.TestGame;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J29 the bodyguard, J31 its lance, and what a save and restart keep (J29, and J10's siege cooldowns). */
class BodyguardTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    /**
     * Scans only the overworld, so entities in other dimensions are not found.
     */
    static <T extends Entity> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity e : game.server.overworld().getAllEntities()) if (type.isInstance(e)) found.add(type.cast(e));
        return found;
    }

    /**
     * Returns only the lines printed while action runs, joined by newlines.
     */
    static String printedBy(Runnable action) {
        int before = game.minecraft.printed().size();
        action.run();
        return String.join("\n", game.minecraft.printed().subList(before, game.minecraft.printed().size()));
    }

    @Test
    void bodyguardFightsAZombieWithABossBarIsRescuedFromTheVoidAndComesBackAfterARestart() {
        game.chat("/obvolix bodyguard spawn");
        game.tick(20);
        // Takes the first bodyguard found; it is the only one, spawned just above.
        ObvolixBodyguardEntity guard = all(ObvolixBodyguardEntity.class).get(0);
        game.glide("Owner"); // gliding low over the ground: the spot behind and below is in the ground
        // Moves the gliding owner 10 blocks along z; 5 ticks then give the bodyguard time to
        // follow.
        game.chat("/tp @s ~ ~ ~10");
        game.tick(5);
        // The bodyguard must be within 4 blocks and its box must not overlap any block.
        assertTrue(guard.distanceTo(game.player) < 4 && guard.level().noCollision(guard.getBoundingBox()), "by its gliding owner, in the open: " + guard);
        // Flight stops so the fight below starts with the owner on foot.
        game.player.stopFallFlying();
        game.chat("/summon minecraft:zombie ~ ~ ~12");
        // The zombie is summoned 12 blocks along z from the owner.
        Zombie zombie = all(Zombie.class).get(0);
        int before = game.minecraft.printed().size();
        boolean cast = false;
        // Runs up to 100 ticks and stops early once the zombie dies; cast is set on any tick where
        // the attack state is not zero.
        for (int i = 0; i < 100 && zombie.isAlive(); i++) {
            game.tick();
            cast |= guard.getAttackState() != 0;
        }
        assertTrue(cast, "an ability was cast");
        // Five more ticks let the boss bar be hidden after the fight ends.
        game.tick(5);
        String seen = String.join("\n", game.minecraft.printed().subList(before, game.minecraft.printed().size()));
        // The regex needs a shown line before a hidden line, in that order.
        assertTrue(seen.matches("(?s).*\\[bossbar] .+ shown.*\\[bossbar] .+ hidden.*"), "a boss bar for the fight: " + seen);
        assertFalse(zombie.isAlive(), "the zombie is dead");
        assertTrue(guard.distanceTo(game.player) < 8, "it stays by its owner");
        // Sends the bodyguard below the world, 70 blocks down.
        game.chat("/tp @e[type=obvolix:bodyguard] 0 -70 0");
        game.tick(2);
        // Within 2 ticks it is back within 2 blocks of its owner.
        assertTrue(guard.distanceTo(game.player) < 2, "rescued from the void to its owner: " + guard);

        game.restart();
        game.tick(2);
        List<ObvolixBodyguardEntity> back = all(ObvolixBodyguardEntity.class);
        assertEquals(1, back.size());
        // The same UUID shows the bodyguard was loaded from the save, not spawned again.
        assertEquals(guard.getUUID(), back.get(0).getUUID());
        assertTrue(printedBy(() -> game.chat("/obvolix bodyguard status")).contains("Sentinel HP"));
    }

    /** Saved data (siege cooldowns) and player data (the target lock in the ability attachment, the star) outlive a restart. */
    @Test
    void siegeCooldownTargetLockAndInventoryAreStillThereAfterARestart() {
        // Both values are set only through commands, so the restart is the only way they can come
        // back.
        game.chat("/obvolix siege setcooldown red 5");
        game.chat("/obvolix target coord 10 70 20");
        game.restart();
        String listed = printedBy(() -> {
            game.chat("/obvolix siege cooldowns");
            game.chat("/obvolix target status");
        });
        // Set to 5 hours before the restart, the cooldown reads 4h 59m after it, counted down in
        // whole minutes.
        assertTrue(listed.contains("red  4h 59m left"), listed);
        // Whole x and z are moved to the block centre: 10 becomes 10.5 and 20 becomes 20.5, while
        // y 70 stays 70.0.
        assertTrue(listed.contains("Locked onto coord: 10.5, 70.0, 20.5"), listed);
        assertTrue(game.player.getInventory().contains(stack -> stack.is(net.minecraft.world.item.Items.NETHER_STAR)));
        // Removes the cooldown and the lock so the other tests start without them.
        game.chat("/obvolix siege clearcooldowns red");
        game.chat("/obvolix target clear");
    }

    @Test
    void summonedLanceFliesToTheTargetItsNbtNamesAndExplodesOnIt() {
        game.chat("/tp @s 0 64 200");
        // A UUID of 0 and 11 is written in NBT as the int array [0,0,0,11], the form the lance's
        // Target tag uses below.
        net.minecraft.server.level.ServerPlayer bob = game.join("Bob", new java.util.UUID(0, 11));
        // Bob stands 12 blocks from the owner along z.
        game.chat("/tp Bob 0 64 212");
        String shown = printedBy(() -> {
            // The Target tag names Bob by UUID and Damage sets the hit to 30.
            game.chat("/summon obvolix:bodyguard_lance ~ ~1 ~ {Target:[I;0,0,0,11],Damage:30f}");
            game.tick(40);
        });
        // The lance must have killed Bob and be gone from the world.
        assertTrue(shown.contains("[chat] Bob died") && all(BodyguardLanceEntity.class).isEmpty(), shown);
        // Bob is disconnected so no other test finds a second player.
        bob.connection.disconnect(net.minecraft.network.chat.Component.literal("Disconnected"));
        game.tick();
    }

    @Test
    void summonedLanceExplodesAtTheEndOfItsLifeSparingAStand() {
        game.chat("/tp @s 0 64 100");
        // A lance with no Target tag is summoned 2 blocks from the owner.
        game.chat("/summon obvolix:bodyguard_lance 0 65 102");
        game.chat("/summon minecraft:armor_stand 1 64 103");
        // The owner is set to full health so any blast damage shows as a drop below 20.
        game.player.setHealth(20);
        BodyguardLanceEntity lance = all(BodyguardLanceEntity.class).get(0);
        ArmorStand stand = all(ArmorStand.class).get(0);
        // At 195 ticks the lance is still there, and by 205 it has been removed, so its 200-tick
        // life ends between the two checks.
        game.tick(195);
        assertFalse(lance.isRemoved(), "it lives 200 ticks");
        game.tick(10);
        assertTrue(lance.isRemoved());
        assertTrue(game.player.getHealth() < 20, "the blast reaches the player: " + game.player.getHealth());
        // The armor stand near the blast keeps its full health.
        assertEquals(stand.getMaxHealth(), stand.getHealth());
        game.chat("/kill @e[type=minecraft:armor_stand]");
    }
}
