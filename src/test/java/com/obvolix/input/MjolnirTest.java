/*
 * Drives one shared game, booted as the owner holding a nether star, through the Mjolnir toggle. H
 * flips a server-side mode that is read from the player's ability attachment and reported on the
 * HUD and by the status command. With the star taken away, the client refuses H. With the mode on,
 * a gliding player close to the owner stops fall-flying while a farther one keeps gliding, and a
 * long R hold ends in a strike sound, a drawn bolt and a hurt zombie. Every test uses the static
 * game, so each one first sets the mode it needs through setMjolnir instead of relying on the
 * order JUnit runs tests in.
 */
package com.obvolix.input;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.obvolix.TestGame;
import com.obvolix.attachment.ObvolixAttachments;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J18: H toggles Mjolnir mode; in it, gliding players near the owner fall, and a level-3 skull calls the sky strike. */
class MjolnirTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.tick();
    }

    private static boolean mjolnir() {
        return game.player.getData(ObvolixAttachments.ABILITY_DATA).isMjolnirMode();
    }

    /** Presses H until the server's Mjolnir mode is {@code on} (the server takes one toggle per 100 ms). */
    private static void setMjolnir(boolean on) {
        // At most two presses. Each pass checks the server's state first, so a mode that is
        // already right costs no press, and a second pass covers a press that did not take. The
        // two ticks before each key keep presses apart for the server's toggle limit.
        for (int i = 0; i < 2 && mjolnir() != on; i++) {
            game.tick(2);
            game.key("H");
            game.tick();
        }
    }

    private static List<String> hud() {
        // Reads the text of each string drawn on the HUD in the renderer's last frame, so a check
        // sees only what the latest tick drew.
        return game.minecraft.gameRenderer.lastFrame().hud().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    @Test
    void hTogglesMjolnirOnTheHudAndInStatus() {
        // Starts from off so the single press below turns the mode on, whatever an earlier test
        // left.
        setMjolnir(false);
        game.tick(2);
        game.key("H");
        game.tick();
        assertTrue(hud().contains("[ MJOLNIR ]"), hud().toString());
        // Remembers how many lines had been printed so that only the status command's own output
        // is joined and searched.
        int before = game.minecraft.printed().size();
        game.chat("/obvolix status");
        String status = String.join("\n", game.minecraft.printed().subList(before, game.minecraft.printed().size()));
        assertTrue(status.contains("Mjolnir: ON"), status);

        game.tick(2);
        game.key("H");
        game.tick();
        assertFalse(hud().contains("[ MJOLNIR ]"));
        assertFalse(mjolnir());
    }

    @Test
    void withoutAStarHIsRefusedOnTheClient() {
        setMjolnir(false);
        var inventory = game.player.getInventory();
        int slot = 0;
        while (!inventory.getItem(slot).is(Items.NETHER_STAR)) slot++;
        ItemStack star = inventory.getItem(slot);
        // Emptying the slot instead of removing the stack lets the finally block put the same
        // stack back in the same slot, so later tests still have their star.
        inventory.setItem(slot, ItemStack.EMPTY);
        game.tick();
        try {
            int before = game.minecraft.printed().size();
            game.tick(2);
            game.key("H");
            game.tick();
            assertTrue(game.minecraft.printed().subList(before, game.minecraft.printed().size())
                    .contains("[actionbar] You need a Nether Star to use abilities."));
            // The refusal happens on the client, so the server-side mode must stay off.
            assertFalse(mjolnir());
        } finally {
            inventory.setItem(slot, star);
            game.tick();
        }
    }

    @Test
    void glidingPlayersWithinTheRadiusAreGroundedOthersKeepGliding() {
        ServerPlayer near = game.join("Near", ObvolixGame.offlineUuid("Near"));
        ServerPlayer far = game.join("Far", ObvolixGame.offlineUuid("Far"));
        // Near sits 10 blocks along x and Far 60, both 16 up. The grounding radius must fall
        // between those two distances for both checks below to pass.
        game.chat("/tp Near ~10 ~16 ~");
        game.chat("/tp Far ~60 ~16 ~");
        setMjolnir(false);
        game.glide("Near");
        game.glide("Far");
        game.tick();
        assertTrue(near.isFallFlying(), "nothing grounds them outside Mjolnir mode");

        setMjolnir(true);
        game.tick();
        assertFalse(near.isFallFlying());
        assertTrue(far.isFallFlying());
        // Disconnects both so they do not linger in the shared game for the other tests.
        for (ServerPlayer p : List.of(near, far)) p.connection.disconnect(Component.literal("Disconnected"));
    }

    @Test
    void aLevelThreeMjolnirSkullCallsTheSkyStrikeOnImpact() {
        setMjolnir(true);
        game.chat("/summon minecraft:zombie ~ ~ ~20");
        game.tick();
        // Takes the first zombie within 30 blocks, which is the one summoned 20 blocks away, since
        // no other test in the class spawns a zombie.
        Zombie zombie = game.player.serverLevel().getEntitiesOfClass(Zombie.class, game.player.getBoundingBox().inflate(30)).get(0);
        // Clears earlier sounds so struck() only sees this throw.
        game.minecraft.getSoundManager().clearPlayed();
        // A 65-tick hold, the charge the class comment calls level 3.
        game.hold("R", 65);
        // Polls for up to 200 ticks and stops early once the strike is heard; the assertion after
        // it tells whether the loop ended on the sound or on the limit.
        for (int i = 0; i < 200 && !struck(); i++) game.tick();
        assertTrue(struck(), "the client heard the strike");
        assertTrue(game.minecraft.gameRenderer.lastFrame().vertices().getOrDefault("obvolix_lightning_trail", 0) > 0, "and drew the bolt");
        // Either outcome passes, since the strike may kill the zombie or only wound it.
        assertTrue(zombie.isDeadOrDying() || zombie.getHealth() < zombie.getMaxHealth());
    }

    private static boolean struck() {
        return game.minecraft.getSoundManager().playedSounds().stream().anyMatch(s -> s.getLocation().toString().equals("obvolix:mjolnir_strike"));
    }
}
