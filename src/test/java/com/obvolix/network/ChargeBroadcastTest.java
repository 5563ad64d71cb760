/*
 * Checks what the local client keeps about other entities. First, Alex's homing-skull charge is
 * started by writing straight into Alex's server data. The client's REMOTE map then shows level 1
 * with no cinematic, then level 3 with the full cinematic, and finally 0 with a throw start once
 * charging stops. Second, a bodyguard spawned by the owner is compared with its client copy: a
 * separate object with the same UUID, health and position, whose hurt animation and health follow
 * server damage, and which is removed when the server entity is discarded.
 */
package com.obvolix.network;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obvolix.TestGame;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.client.cinematic.CinematicState;
import com.obvolix.client.cinematic.CinematicTier;

import com.obvolix.entity.ObvolixBodyguardEntity;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.server.level.ServerPlayer;
import start.ObvolixGame;

/** J25: another player's charge reaches the local client through ChargeLevelBroadcastS2C; the copies the client keeps. */
class ChargeBroadcastTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
    }

    @Test
    void remotePlayersChargeShowsTheFullCinematicOnTheLocalClient() {
        ServerPlayer alex = game.join("Alex", ObvolixGame.offlineUuid("Alex"));
        game.tick();
        assertTrue(game.minecraft.printed().contains("[chat] Alex joined the game"));
        // The client copy is looked up by the server's entity id, and the UUID check shows that
        // the id points at the same player.
        RemotePlayer copy = (RemotePlayer) game.minecraft.level.getEntity(alex.getId());
        assertEquals(alex.getUUID(), copy.getUUID());

        PlayerAbilityData data = alex.getData(ObvolixAttachments.ABILITY_DATA);
        // Writing the charge start and the ability into Alex's server data starts a charge with no
        // input from Alex.
        data.setChargeStartTick(alex.level().getGameTime());
        data.setChargingAbility(AbilityType.HOMING_SKULL);
        // After 30 ticks the level must be 1; after 65 ticks in total it must be 3.
        game.tick(30);
        assertEquals(1, CinematicState.REMOTE.get(alex.getUUID()).chargeLevel);
        assertEquals(CinematicTier.NONE, CinematicState.tierFor(copy));
        game.tick(35);
        assertEquals(3, CinematicState.REMOTE.get(alex.getUUID()).chargeLevel);
        assertEquals(CinematicTier.FULL, CinematicState.tierFor(copy));

        data.stopCharging();
        game.tick(2);
        CinematicState.RemoteEntry entry = CinematicState.REMOTE.get(alex.getUUID());
        assertEquals(0, entry.chargeLevel);
        assertTrue(entry.throwStartTick > 0, "the drop from 3 starts the throw flash");
        assertFalse(CinematicState.REMOTE.containsKey(game.player.getUUID()), "the local player's own broadcast is skipped");
    }

    @Test
    void clientCopiesFollowSynchedDataDamageAndRemoval() {
        game.chat("/give @s minecraft:nether_star");
        game.chat("/obvolix bodyguard spawn");
        game.tick();
        // Looks for the bodyguard in a box spanning 100 by 100 blocks around the origin and up to
        // y 200, so it must have spawned inside that box.
        ObvolixBodyguardEntity server = game.server.overworld().getEntitiesOfClass(ObvolixBodyguardEntity.class, new AABB(-50, 0, -50, 50, 200, 50)).get(0);
        ObvolixBodyguardEntity copy = (ObvolixBodyguardEntity) game.minecraft.level.getEntity(server.getId());
        // The copy must be a separate object, so matching values below show data that crossed to
        // the client rather than a shared reference.
        assertNotSame(server, copy);
        assertEquals(server.getUUID(), copy.getUUID());
        assertEquals(server.getHealth(), copy.getHealth(), "synched data");
        assertEquals(server.position(), copy.position());
        assertFalse(copy.hurtAnimationState.isStarted());
        // Deals 2 damage by command; the checks after it compare the copy with the server entity
        // rather than with a fixed number.
        game.chat("/damage @e[type=obvolix:bodyguard,limit=1] 2");
        game.tick();
        assertTrue(copy.hurtAnimationState.isStarted(), "the damage event reaches the copy");
        assertTrue(copy.getHealth() < copy.getMaxHealth());
        assertEquals(server.getHealth(), copy.getHealth());
        server.discard();
        game.tick();
        assertTrue(copy.isRemoved());
        assertNull(game.minecraft.level.getEntity(server.getId()));
    }
}
