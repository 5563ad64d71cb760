/*
 * Runs one ordered scenario in a single world: a resurrection cut short by logout, then death and
 * respawn, then logout with arrows in flight, then quitting. After each step it checks that
 * no-gravity, speed and charge state do not carry on. Later steps rely on the cooldowns and
 * reconnected client left by earlier ones.
 */
package com.obvolix.ability;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.obvolix.TestGame;
import com.obvolix.ability.impl.SpeedBurstAbility;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.client.ability.ClientAbilityState;
import com.obvolix.network.payload.ChargeStateC2S;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J24: respawn, logout and server stop reset ability state (speed, charge, slowed projectiles). */
class ResetTest {
    @TempDir Path dir;

    @Test
    void respawnLogoutAndServerStopResetAbilityState() {
        ObvolixGame game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
        game.chat("/kill @s");
        game.tick(2); // Sanctuary saved the first death and holds the player in the air for the resurrection
        game.player.connection.disconnect(Component.literal("Disconnected"));
        game.tick(260); // the hold runs out while away; Sanctuary is on cooldown now
        game.reconnect();
        assertFalse(game.player.isNoGravity(), "gravity is back after leaving mid-resurrection");
        TestGame.select(game, AbilityType.SPEED_BURST);
        game.key("R");
        // Sends the charge start straight to the server so the player is mid-charge at the next
        // kill.
        PacketDistributor.sendToServer(new ChargeStateC2S(true, "homing_skull")); // R held down on the skull
        game.tick(2);
        game.chat("/kill @s");
        ServerPlayer dead = game.player;
        // respawn(null) replaces the dead ServerPlayer, and data below is read from the new one,
        // so the checks see what was reset or carried over.
        game.respawn(null);
        assertNotSame(dead, game.player);
        PlayerAbilityData data = game.player.getData(ObvolixAttachments.ABILITY_DATA);
        assertFalse(data.isSpeedActive() || data.isCharging() || SpeedBurstAbility.anyActive());
        assertTrue(data.isOnCooldown(AbilityType.SANCTUARY, game.player.level().getGameTime()), "copied on death");

        while (data.isOnCooldown(AbilityType.SPEED_BURST, game.player.level().getGameTime())) game.tick(10);
        // A skeleton 12 blocks off along z, given 30 ticks before the burst starts.
        game.chat("/summon minecraft:skeleton ~ ~ ~12");
        game.tick(30);
        game.key("R");
        List<AbstractArrow> arrows = TestGame.arrowsOnceShot(game);
        // The burst is active while at least one arrow is within 20 blocks, so the logout below
        // happens with arrows in flight.
        assertTrue(data.isSpeedActive() && !arrows.isEmpty());
        game.player.connection.disconnect(Component.literal("Disconnected"));
        game.tick();
        assertFalse(SpeedBurstAbility.anyActive());
        assertFalse(ClientAbilityState.speedActive, "the client left its level");
        // Every arrow found must be gone or moving faster than 0.5 blocks per tick, so none is
        // left slowed after the logout.
        for (AbstractArrow arrow : arrows) assertTrue(arrow.isRemoved() || arrow.getDeltaMovement().length() > 0.5, "restored: " + arrow.getDeltaMovement());

        game.reconnect();
        game.chat("/kill @e[type=minecraft:skeleton]");
        game.chat("/give @s minecraft:nether_star");
        game.tick();
        PlayerAbilityData again = game.player.getData(ObvolixAttachments.ABILITY_DATA);
        while (again.isOnCooldown(AbilityType.SPEED_BURST, game.player.level().getGameTime())) game.tick(10);
        TestGame.select(game, AbilityType.SPEED_BURST); // the new client level starts on the skull
        game.key("R");
        game.tick(2);
        assertTrue(SpeedBurstAbility.anyActive());
        // Quitting the game, not just disconnecting, must also end the active burst.
        game.quit();
        assertFalse(SpeedBurstAbility.anyActive());
    }
}
