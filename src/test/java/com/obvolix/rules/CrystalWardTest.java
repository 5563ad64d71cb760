/*
 * Compares an End Crystal hit near the owner with one far away. Each test summons a crystal with a
 * zombie beside it, damages the crystal by command, and reads the owner's and the zombie's health
 * to tell whether a blast went off.
 */
package com.obvolix.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.obvolix.TestGame;

import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J23 Crystal Ward: an End Crystal explosion near an owner is cancelled; far from one it goes off. */
class CrystalWardTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
    }

    /**
     * Places the crystal dz blocks along z and a zombie 2 blocks to its side, then returns the
     * first zombie within 64 blocks. Each test discards its zombie so the next test finds only its
     * own.
     */
    static Zombie zombieBesideACrystal(int dz) {
        game.chat("/summon minecraft:end_crystal ~ ~ ~" + dz);
        game.chat("/summon minecraft:zombie ~2 ~ ~" + dz);
        game.tick();
        return game.player.level().getEntitiesOfClass(Zombie.class, game.player.getBoundingBox().inflate(64)).get(0);
    }

    @Test
    void crystalHitNearTheOwnerDoesNotExplode() {
        Zombie zombie = zombieBesideACrystal(3);
        game.chat("/damage @e[type=minecraft:end_crystal,limit=1] 1");
        // The crystal is gone, yet the owner and the zombie both keep 20 health, so it vanished
        // without a blast.
        assertTrue(game.player.level().getEntitiesOfClass(EndCrystal.class, game.player.getBoundingBox().inflate(64)).isEmpty());
        assertEquals(20.0F, game.player.getHealth());
        assertEquals(20.0F, zombie.getHealth());
        zombie.discard();
    }

    @Test
    void crystalHitFarFromAnyOwnerExplodes() {
        // At 40 blocks along z the crystal is far enough from the owner for the blast to go off
        // and hurt the zombie, while the owner still takes no damage.
        Zombie zombie = zombieBesideACrystal(40);
        game.chat("/damage @e[type=minecraft:end_crystal,limit=1] 1");
        assertTrue(zombie.getHealth() < 20.0F, "blast");
        assertEquals(20.0F, game.player.getHealth());
        zombie.discard();
    }
}
