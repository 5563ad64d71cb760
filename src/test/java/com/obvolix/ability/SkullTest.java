package com.obvolix.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.obvolix.TestGame;
import com.obvolix.entity.HomingSkullEntity;
import com.obvolix.entity.NuclearBlastEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J12 Homing Skull and J16 salvo from the R key, J22 blasts that spare, J27 long-range flight and J28 its nuke. */
class SkullTest {
    /**
     * One world and game serve every test in this class, so state such as the selected ability
     * carries from one test to the next.
     */
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        // All the abilities below are fired with this star.
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    /** Each test starts with no skulls or mobs about, the cooldowns run out, looking straight ahead (+z). */
    @BeforeEach
    void calm() {
        game.chat("/kill @e[type=obvolix:homing_skull]");
        game.chat("/kill @e[type=minecraft:zombie]");
        game.chat("/obvolix target clear");
        // Pitch 0 keeps the shots level, so a zombie summoned straight ahead along +z lies on the
        // line of fire.
        game.player.setXRot(0);
        // The blast test asserts the owner is still at 20 health, so each test starts from full.
        game.player.setHealth(20);
        game.tick(25);
    }

    static List<Entity> all(Class<?> type) {
        List<Entity> found = new ArrayList<>();
        // Scans every server level, not just the player's, so entities are found wherever they
        // are.
        for (var level : game.server.getAllLevels()) for (Entity e : level.getAllEntities()) if (type.isInstance(e)) found.add(e);
        return found;
    }

    /** Lines printed while {@code action} runs. */
    static String printedBy(Runnable action) {
        // Takes the index before the action so that only the lines the action adds are returned.
        int before = game.minecraft.printed().size();
        action.run();
        return String.join("\n", game.minecraft.printed().subList(before, game.minecraft.printed().size()));
    }

    @Test
    void chargedSkullHomesOnAZombieAheadThenCooldownThenMaxSkulls() {
        game.chat("/summon minecraft:zombie ~ ~ ~30");
        LivingEntity zombie = (LivingEntity) all(net.minecraft.world.entity.monster.Zombie.class).get(0);
        // 65 ticks passes the 60 needed for level 3, so this is a fully charged shot.
        game.hold("R", 65);
        game.tick();
        assertEquals(1, all(HomingSkullEntity.class).size(), "a skull is out");
        assertTrue(game.screen().contains("[hud] Skulls: 1"), "the HUD counts it");
        // A tap straight after the launch falls inside the cooldown and must be refused.
        String refused = printedBy(() -> { game.hold("R", 1); game.tick(2); });
        assertTrue(refused.contains("[actionbar] Cooldown: 1s"), refused);
        game.tick(40);
        assertTrue(zombie.getHealth() < 20 || !zombie.isAlive(), "the zombie was hit: " + zombie.getHealth());
        assertTrue(all(HomingSkullEntity.class).isEmpty(), "the skull exploded");
        assertFalse(game.screen().contains("[hud] Skulls:"), "and the count with it");

        game.player.setXRot(-60); // into the open sky: no target, the skulls fly on
        String last = "";
        // Eleven shots, 21 ticks apart so the 1s (20-tick) cooldown lapses each time: the first
        // ten stay in flight and the eleventh hits the cap.
        for (int shot = 0; shot <= 10; shot++) {
            last = printedBy(() -> { game.hold("R", 1); game.tick(21); });
        }
        assertEquals(10, all(HomingSkullEntity.class).size());
        assertTrue(last.contains("[actionbar] Max skulls active (10)"), last);
    }

    /** A charge cancelled by G in the same tick it started is cancelled on the server too. */
    @Test
    void chargeCancelledAsSoonAsItStartsIsCleared() {
        game.press("R");
        game.key("G");
        game.release("R");
        game.tick();
        // The G press cycled the selection, so it is put back to the skull for the tests that
        // follow.
        assertFalse(game.player.getData(com.obvolix.attachment.ObvolixAttachments.ABILITY_DATA).isCharging());
        TestGame.select(game, AbilityType.HOMING_SKULL);
    }

    @Test
    void salvoKeyLaunchesEightSkulls() {
        // Three G presses move the selection on to the salvo, which R then fires.
        game.key("G"); game.key("G"); game.key("G");
        game.tick();
        game.key("R");
        game.tick(2);
        assertEquals(8, all(HomingSkullEntity.class).size());
        // Cycles on from the salvo so it does not carry into the other tests that share this game.
        game.key("G");
        game.tick();
    }

    @Test
    void skullBlastAtTheOwnersFeetSparesTheOwnerAndHurtsAZombieBesideThem() {
        game.chat("/summon minecraft:zombie ~1 ~ ~2");
        LivingEntity zombie = (LivingEntity) all(net.minecraft.world.entity.monster.Zombie.class).get(0);
        // Pitch 80 looks almost straight down, so the skull bursts at the owner's feet within the
        // 3 ticks.
        game.player.setXRot(80);
        game.hold("R", 1);
        game.tick(3);
        assertTrue(all(HomingSkullEntity.class).isEmpty());
        assertEquals(20, game.player.getHealth());
        assertTrue(zombie.getHealth() < 20, "zombie " + zombie.getHealth());
    }

    @Test
    void coordinateLockedLevelThreeSkullWarpsAndNukesTheFarPoint() throws Exception {
        // With block damage on, the blast breaks blocks out to the 20-block cap and hurts entities out to
        // twice that; a zombie 30 blocks off is hit by it once, not again by the wider ring beyond the cap.
        Path config = game.world.resolve("serverconfig/obvolix-server.toml");
        String defaults = Files.readString(config);
        // Block damage is switched on through the server config and a reload. The file is written
        // back before the hit count is checked, so a failing count does not leave it on.
        Files.writeString(config, defaults.replace("blockDamage = false", "blockDamage = true"));
        game.chat("/obvolix reload");
        // About 30 blocks from the locked point (0 70 3500), inside the 40-block damage reach but
        // past the 20-block cap.
        game.chat("/summon minecraft:zombie 30 64 3500");
        Entity bystander = all(net.minecraft.world.entity.monster.Zombie.class).get(0);
        List<net.minecraft.world.damagesource.DamageSource> hits = new ArrayList<>();
        // Cancels every hit on the bystander so it lives through the blast, and records each hit's
        // source. Other entities are left alone.
        NeoForge.EVENT_BUS.addListener((LivingIncomingDamageEvent e) -> {
            if (e.getEntity() == bystander) { hits.add(e.getSource()); e.setCanceled(true); }
        });
        game.chat("/obvolix target coord 0 70 3500");
        game.hold("R", 65);
        game.tick(2);
        HomingSkullEntity skull = (HomingSkullEntity) all(HomingSkullEntity.class).get(0);
        // The target is 3500 blocks out, yet two ticks after launch the skull is already beyond z
        // 3000.
        assertTrue(skull.getZ() > 3000, "warped close: " + skull.getZ());
        // Gives the skull up to 600 ticks to reach the point and detonate.
        for (int i = 0; i < 600 && !skull.isRemoved(); i++) game.tick();
        assertTrue(skull.isRemoved());
        Entity blast = all(NuclearBlastEntity.class).get(0);
        assertTrue(blast.position().distanceTo(new net.minecraft.world.phys.Vec3(0, 70, 3500)) < 1, blast.toString());
        // Removed before the count is checked, so no later damage can add to it.
        bystander.discard();
        Files.writeString(config, defaults);
        game.chat("/obvolix reload");
        assertEquals(1, hits.size(), "hit once by the blast: " + hits);

        game.chat("/tp @s 0 64 3450"); // J28: watching from 50 blocks, the rumble follows the fireball
        game.screen();
        while (blast.tickCount < NuclearBlastEntity.LIFETIME && !game.screen().contains("[sound] obvolix:skull_nuke_rumble")) game.tick();
        assertEquals(40, blast.tickCount, "the first rumble ends the 40-tick fireball");
        assertTrue(game.minecraft.level.getEntity(blast.getId()) instanceof NuclearBlastEntity, "the client shows the blast");
        blast.discard();
        game.chat("/tp @s 0 64 0");
    }

    /** A lock on a player who has left is cleared with a message, and the shot goes to the nearest target instead. */
    @Test
    void lockOnAPlayerWhoLeftFallsBackToTheNearestTarget() {
        game.join("Runner", java.util.UUID.randomUUID());
        game.chat("/obvolix target player Runner");
        // Runner leaves after the lock is set, so the lock now names an offline player.
        game.server.getPlayerList().getPlayerByName("Runner").connection.disconnect(net.minecraft.network.chat.Component.literal("bye"));
        game.tick();
        String shot = printedBy(() -> { game.hold("R", 1); game.tick(2); });
        assertTrue(shot.contains("Locked player is offline — lock cleared, using nearest target instead."), shot);
        assertTrue(printedBy(() -> game.chat("/obvolix target status")).contains("No target lock"));
    }
}
