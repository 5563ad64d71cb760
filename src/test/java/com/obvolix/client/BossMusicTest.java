/*
 * Spawns the owner's bodyguard once for the class and checks the client boss theme through
 * BodyguardBossMusicHandler's static activeMusic and the sound manager. Zombies are summoned to
 * start a fight and killed to end it. Both tests share the handler's state and the world, so each
 * one ends with its zombies killed and enough ticks run for the music to stop.
 */
package com.obvolix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obvolix.TestGame;
import com.obvolix.client.sound.BodyguardBossMusicHandler;

import net.minecraft.sounds.SoundSource;
import start.ObvolixGame;

/** J40: the boss theme plays near a fighting bodyguard, fades out after the fight, and respects the Records slider. */
class BossMusicTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.chat("/obvolix bodyguard spawn");
        game.tick();
    }

    /**
     * The handler's field and the sound manager must agree, so an instance that is still in the
     * field but no longer active counts as silence.
     */
    private static boolean playing() {
        var music = BodyguardBossMusicHandler.activeMusic;
        return music != null && game.minecraft.getSoundManager().isActive(music);
    }

    @Test
    void themePlaysWhileTheBodyguardFightsThenFadesOut() {
        // Four zombies at 6, 10, 14 and 18 blocks ahead give the bodyguard targets to fight.
        for (int i = 0; i < 4; i++) game.chat("/summon minecraft:zombie ~ ~ ~" + (6 + 4 * i));
        game.tick(40);
        assertTrue(game.screen().contains("[sound] obvolix:bodyguard_boss_theme"));
        assertTrue(playing());
        float loudest = 0;
        for (int i = 0; i < 40; i++) {
            game.tick();
            loudest = Math.max(loudest, BodyguardBossMusicHandler.activeMusic.getVolume());
        }
        // The volume is sampled on each of 40 ticks, and the loudest sample must reach full volume
        // 1.0, within float error.
        assertEquals(1.0f, loudest, 1e-4, "faded in while the fight goes on");
        game.chat("/kill @e[type=minecraft:zombie]");
        // The first 60 ticks after the kill fall inside the 80-tick grace; the next 100 bring the
        // total to 160, past the grace plus the 40-tick fade (80 + 40 = 120).
        game.tick(60);
        assertTrue(playing(), "80 ticks of grace after the fight");
        game.tick(100);
        assertFalse(playing(), "then a 40 tick fade and the sound stops");
    }

    @Test
    void recordsSliderAtZeroStartsNoMusic() {
        game.minecraft.options.setSoundSourceVolume(SoundSource.RECORDS, 0f);
        try {
            // The slider is already at zero before these 200 ticks, so any theme left from the
            // other test ends before the new fight starts.
            game.tick(200);
            game.chat("/summon minecraft:zombie ~ ~ ~6");
            game.tick(40);
            assertFalse(playing());
            assertFalse(game.screen().contains("bodyguard_boss_theme"));
        } finally {
            game.chat("/kill @e[type=minecraft:zombie]");
            // The slider is restored and time is run in the finally block, so a failed assertion
            // still leaves the game quiet and audible for the next test.
            game.minecraft.options.setSoundSourceVolume(SoundSource.RECORDS, 1f);
            game.tick(200);
        }
    }
}
