/*
 * Drives the /obvolix command tree and some vanilla commands through one running game that has the
 * owner and a second player, Rival, and checks the text each command shows. A command goes in
 * through game.chat or game.console, then the lines printed since the call are collected and
 * searched for the expected reply. All tests share one static game, so the owner's ability data,
 * locks, entities and op status carry over from test to test. JUnit does not promise a method
 * order, so each test puts back what it changes: it clears locks, kills what it summons, resets
 * counters and re-ops the owner.
 */
package com.obvolix.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.obvolix.TestGame;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.siege.SiegeManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J4-J10: every /obvolix subcommand typed by the owner, its refusals, and the vanilla commands tries use. */
class ObvolixCommandsTest {
    /**
     * Created once for the whole class; the game started in boot keeps its world and files here
     * for every test.
     */
    @TempDir static Path dir;
    static ObvolixGame game;
    static ServerPlayer rival;

    @BeforeAll
    static void boot() {
        // The later tests speak of this player as Owner and expect it to be able to run /obvolix
        // commands, so it must stay an operator.
        game = TestGame.owner(dir);
        // Gives the target, whitelist, sentinel and siege commands a second, real player to name
        // or to hunt.
        rival = game.join("Rival", ObvolixGame.offlineUuid("Rival"));
        // One tick runs after the join before any test sends a command.
        game.tick();
    }

    /** What the owner's client shows after typing {@code line} (one tick runs, as in the start). */
    static String chat(String line) {
        // printed() holds every line since the game began, across all tests, so the count taken
        // here marks where this command's output starts.
        int before = game.minecraft.printed().size();
        game.chat(line);
        // The reply is read only after this tick, so a reply that appears within one tick of the
        // command is caught.
        game.tick();
        List<String> seen = game.minecraft.printed();
        return String.join("\n", seen.subList(before, seen.size()));
    }

    static void assertSees(String expected, String line) {
        String seen = chat(line);
        // Uses contains, not equals, so other lines printed in the same tick do not fail the
        // check; the message supplier runs only on failure.
        assertTrue(seen.contains(expected), () -> line + " showed:\n" + seen);
    }

    /** What the server console shows (its log) after running {@code line}. */
    static String console(String line) {
        // The console's log is read from System.err, which is swapped for a buffer just for the
        // length of this one command.
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Autoflush is on, so each line written reaches the buffer before it is read below.
        System.setErr(new java.io.PrintStream(out, true));
        try {
            game.console(line);
        } finally {
            // Restored in finally, so a command that throws still leaves System.err as it was for
            // the tests that follow.
            System.setErr(err);
        }
        return out.toString();
    }

    /**
     * Reads the owner's ability attachment anew on each call, so a test always sees the current
     * values.
     */
    static PlayerAbilityData data() { return game.player.getData(ObvolixAttachments.ABILITY_DATA); }

    @Test
    void statusListsEveryAbilityMjolnirAndCurse() {
        String seen = chat("/obvolix status");
        assertTrue(seen.startsWith("[chat] [Obvolix] Ability cooldowns:"), seen);
        // Passes only while no ability is cooling down; the salvo test sets its end tick back to
        // 0, which keeps this true whichever test runs first.
        for (AbilityType type : AbilityType.values()) assertTrue(seen.contains(type.getId() + ": READY"), seen);
        assertTrue(seen.contains("Mjolnir: off") && seen.contains("Cursed: no"), seen);
    }

    @Test
    void targetLocksPlayerCoordEntityAndRefusesSelfAndNonLiving() {
        assertSees("Target locked: Rival", "/obvolix target player Rival");
        assertEquals(rival.getUUID(), data().getLockedTargetPlayer());
        assertSees("Cannot target yourself.", "/obvolix target player Owner");
        // Whole x and z values are moved to the block centre and y is not: 10 becomes 10.5, -5
        // becomes -4.5, and 70 stays 70.0.
        assertSees("Target locked: 10.5, 70.0, -4.5 in minecraft:the_nether", "/obvolix target coord 10 70 -5 minecraft:the_nether");
        assertSees("Locked onto coord: 10.5, 70.0, -4.5", "/obvolix target status");
        // Puts the zombie 4 blocks along x from the owner, so the selector with limit=1 below has
        // exactly one zombie to pick.
        chat("/summon minecraft:zombie ~4 ~ ~");
        assertSees("Target locked: entity.minecraft.zombie", "/obvolix target entity @e[type=minecraft:zombie,limit=1]");
        chat("/summon minecraft:end_crystal ~-4 ~ ~");
        // An end crystal is not a living entity, so the lock is refused, and the reply names it by
        // its translation key.
        assertSees("[chat] [Obvolix] Target must be a living entity (mob/player). Got: entity.minecraft.end_crystal",
                "/obvolix target entity @e[type=end_crystal,limit=1]");
        // @s resolves to the owner, so the entity form meets the same self check as the player
        // form.
        assertSees("Cannot target yourself.", "/obvolix target entity @s");
        assertSees("Target lock cleared", "/obvolix target clear");
        assertSees("No target lock", "/obvolix target status");
        // Removes the zombie so zombie selectors in later tests do not find it.
        chat("/kill @e[type=zombie]");
    }

    @Test
    void salvoFiresThenCooldownAndSkullCapRefuseIt() {
        assertSees("MASS SKULL SALVO", "/obvolix salvo");
        // Firing the salvo raises the active skull count above zero.
        assertTrue(data().getActiveSkullCount() > 0);
        // Right after firing, the salvo reports 239s of cooldown left.
        assertSees("Salvo on cooldown — 239s left", "/obvolix salvo");
        // With the end tick at 0 the cooldown is over, but 10 active skulls are set, and the
        // command is still refused with the reply showing 0s left.
        data().setCooldownEndTick(AbilityType.MASS_SKULL_SALVO, 0);
        data().setActiveSkullCount(10);
        assertSees("Salvo on cooldown — 0s left", "/obvolix salvo");
        // Puts the count back to 0 so a salvo in another test is not refused.
        data().setActiveSkullCount(0);
    }

    @Test
    void bodyguardSpawnStatusFollowRecallDismiss() {
        assertSees("No active Sentinel to dismiss.", "/obvolix bodyguard dismiss");
        // A summon starts a 30-second cooldown, which the second spawn below hits.
        assertSees("Sentinel summoned — next summon available in 30s.", "/obvolix bodyguard spawn");
        assertNotNull(data().getBodyguardUUID());
        assertSees("Sentinel summon on cooldown — 30s left", "/obvolix bodyguard spawn");
        // A newly summoned Sentinel reports full health of 220.0 in the owner's dimension.
        assertSees("HP: 220.0 / 220.0 | dim minecraft:overworld", "/obvolix bodyguard status");
        assertSees("Sentinel: following", "/obvolix bodyguard follow");
        assertSees("Sentinel recalled to your side.", "/obvolix bodyguard recall");
        assertSees("Sentinel released.", "/obvolix bodyguard dismiss");
        // 60 ticks, three seconds at 20 ticks a second, pass before the status check, which by
        // then finds no Sentinel.
        game.tick(60);
        assertSees("No Sentinel active.", "/obvolix bodyguard status");
    }

    @Test
    void bodyguardProtectAddRemoveListClearMode() {
        // The owner cannot be put on its own whitelist: the reply says the owner is defended in
        // any mode.
        assertSees("You're always defended", "/obvolix bodyguard protect add Owner");
        assertSees("Rival added to bodyguard whitelist.", "/obvolix bodyguard protect add Rival");
        // Adding the first player switches the protection mode to WHITELIST.
        assertEquals(PlayerAbilityData.BodyguardProtectionMode.WHITELIST, data().getBodyguardProtectionMode());
        assertSees("Whitelist (1): Rival", "/obvolix bodyguard protect list");
        assertSees("Bodyguard mode → ALLIES", "/obvolix bodyguard protect mode allies");
        // In ALLIES mode the whitelist stays stored but the list reply says it is ignored.
        assertSees("Whitelist is being IGNORED — mode is ALLIES", "/obvolix bodyguard protect list");
        assertSees("Bodyguard mode → SELF_ONLY (only you)", "/obvolix bodyguard protect mode self_only");
        assertSees("Rival removed from bodyguard whitelist.", "/obvolix bodyguard protect remove Rival");
        assertSees("Rival wasn't on the whitelist.", "/obvolix bodyguard protect remove Rival");
        // Rival was already removed, so clearing removes 0 names and still sets the mode back to
        // SELF_ONLY.
        assertSees("Whitelist cleared (0 removed). Mode set to SELF_ONLY", "/obvolix bodyguard protect clear");
    }

    @Test
    void sentinelPlaceListWhitelistRemoveWithRadiusAndCountCaps() {
        assertSees("You have no active sentinels.", "/obvolix sentinel remove");
        // The argument accepts up to 256, so 100 parses, and the radius is then cut down to 64.
        assertSees("Defense radius capped at 64", "/obvolix sentinel place 100");
        assertSees("Sentinel placed at [", "/obvolix sentinel place 12");
        // A second placement is refused while one sentinel is out, a limit of one per owner.
        assertSees("You already have 1/1 sentinels placed.", "/obvolix sentinel place");
        // The radius of 12 asked for above is kept as given.
        assertSees("radius=12 whitelist=0", "/obvolix sentinel list");
        game.tick(8);
        // After 8 ticks the sentinel is hunting one target, Rival, who stands within the 12-block
        // radius.
        assertSees("[BERSERK — hunting 1]", "/obvolix sentinel list"); // Rival is within its radius
        assertSees("Whitelisted Rival on 1 sentinel(s).", "/obvolix sentinel whitelist add Rival");
        // 200 ticks give the sentinel time to kill Rival if the whitelist had not stopped the
        // hunt.
        game.tick(200);
        assertTrue(rival.isAlive(), "the whitelist calls the hunt off");
        // The list reply spans two lines, hence the newline and the second [chat] prefix in the
        // expected text.
        assertSees("Sentinel whitelist:\n[chat]   - Rival", "/obvolix sentinel whitelist list");
        assertSees("Removed Rival from 1 sentinel whitelist(s).", "/obvolix sentinel whitelist remove Rival");
        assertSees("Sentinel dismissed. 0 remaining.", "/obvolix sentinel remove");
        // 80 ticks pass after the dismissal before the list shows no sentinels.
        game.tick(80);
        assertSees("You have no active sentinels.", "/obvolix sentinel list");
    }

    @Test
    void siegeStartStatusEndAndCooldownCommands() {
        // @a also selects the owner, and the whole start is refused.
        assertSees("The owner can't be on the attacking roster.", "/obvolix siege start red @a");
        assertSees("SIEGE STARTED", "/obvolix siege start red Rival");
        // SiegeManager keeps the live siege in static state, so it is checked directly as well as
        // through chat.
        assertTrue(SiegeManager.isLive());
        assertSees("A siege is already running (red)", "/obvolix siege start blue Rival");
        assertTrue(chat("/obvolix siege status").contains("red"));
        // Calling the siege off does not use up red's attempt, and the next end finds nothing
        // running.
        assertSees("Siege called off — team red keeps its attempt.", "/obvolix siege end");
        assertSees("No siege running.", "/obvolix siege end");
        assertSees("Team red is on cooldown for 5h.", "/obvolix siege setcooldown red 5");
        // Set to 5 hours, the listing already shows 4h 59m, because the remaining time is counted
        // down in whole minutes.
        assertSees("- red  4h 59m left", "/obvolix siege cooldowns");
        assertSees("Team blue has no cooldown running.", "/obvolix siege clearcooldowns blue");
        assertSees("Cooldown cleared for team red.", "/obvolix siege clearcooldowns red");
        assertSees("All siege cooldowns cleared.", "/obvolix siege clearcooldowns");
        assertSees("No team is on cooldown.", "/obvolix siege cooldowns");
    }

    @Test
    void consoleIsLetThroughAndBroadcastsReachOtherOps() {
        String console = console("/obvolix siege setcooldown blue 3");
        assertTrue(console.contains("Team blue is on cooldown for 3h."), console);
        // The owner, as an op, also sees the console's reply, wrapped as [Server: ...].
        assertTrue(game.minecraft.printed().contains("[chat] [Server: Team blue is on cooldown for 3h.]"));
        assertTrue(console("/obvolix siege clearcooldowns").contains("All siege cooldowns cleared."));
        // The console is let through the op check, but the salvo needs a player as source and is
        // refused.
        assertTrue(console("/obvolix salvo").contains("A player is required to run this command here"));
    }

    @Test
    void playerWithoutOpIsRefused() {
        // Removing op takes /obvolix away from the owner; it is given back in finally so a failed
        // check still leaves the owner an op for the other tests.
        game.server.getPlayerList().deop(game.player.getGameProfile());
        try {
            String seen = chat("/obvolix status");
            // Without op the command is answered as unknown, the same reply as a command that does
            // not exist.
            assertEquals("[chat] Unknown or incomplete command, see below for error\n[chat] obvolix status<--[HERE]", seen);
        } finally {
            game.server.getPlayerList().op(game.player.getGameProfile());
        }
    }

    @Test
    void vanillaCommandsGiveSummonDamageTeleportKill() {
        assertSees("Gave 2 [item.minecraft.nether_star] to Owner", "/give @s minecraft:nether_star 2");
        assertTrue(game.player.getInventory().contains(s -> s.is(Items.NETHER_STAR) && s.getCount() >= 2));
        // minecraft:dirt is not a known item in this game, so give refuses it.
        assertSees("Unknown item 'minecraft:dirt'", "/give @s minecraft:dirt");
        assertSees("Summoned new entity.minecraft.skeleton", "/summon minecraft:skeleton 5 64 5");
        Entity skeleton = null;
        // Keeps the last skeleton found in the overworld; the kill at the end of this test means
        // there is only one.
        for (Entity e : game.player.serverLevel().getAllEntities()) if (e.getType() == EntityType.SKELETON) skeleton = e;
        // As with the target coordinates, x 5 becomes 5.5 at the block centre.
        assertEquals(5.5, skeleton.getX());
        assertSees("Can't summon entity of type minecraft:player", "/summon minecraft:player");
        assertSees("Applied 4.0 damage to entity.minecraft.skeleton", "/damage @e[type=skeleton,limit=1] 4 minecraft:magic by @s");
        assertSees("Can't find element 'minecraft:foo' of type 'minecraft:damage_type'", "/damage @e[type=skeleton,limit=1] 4 foo");
        // Whole coordinates 1 64 2 become 1.5, 64.0, 2.5, and the 90 sets the yaw, which is
        // checked next.
        assertSees("Teleported entity.minecraft.skeleton to 1.500000, 64.000000, 2.500000", "/tp @e[type=skeleton] 1 64 2 90 ~");
        assertEquals(90.0F, skeleton.getYRot());
        assertSees("Killed entity.minecraft.skeleton", "/kill @e[type=skeleton]");
        assertTrue(!skeleton.isAlive());
    }

    @Test
    void entityArgumentFormsAndTheirFaults() {
        // A UUID string is accepted where an entity is expected, and the reply adds the entity
        // type.
        assertSees("Target locked: Rival (entity.minecraft.player)", "/obvolix target entity " + rival.getUUID());
        // The same UUID given to the player argument is refused with a players-only error.
        assertSees("Only players may be affected by this command", "/obvolix target player " + rival.getUUID());
        // @p resolves to the nearest player, the owner, so it meets the same refusal as naming
        // Owner.
        assertSees("You're always defended", "/obvolix bodyguard protect add @p");
        // Parse errors add a second line with the end of the typed text and a marker where parsing
        // stopped.
        assertSees("Only one player is allowed, but the provided selector allows more than one\n[chat] ...et player @a<--[HERE]",
                "/obvolix target player @a");
        assertSees("Only one entity is allowed, but the provided selector allows more than one", "/obvolix target entity @e");
        assertSees("Only players may be affected by this command, but the provided selector includes entities",
                "/obvolix bodyguard protect add @e[limit=1]");
        assertSees("No player was found", "/obvolix target player Nobody");
        assertSees("Unknown selector type '@x'", "/obvolix target entity @x");
        assertSees("Invalid or unknown entity type 'minecraft:dragon'", "/obvolix target entity @e[type=dragon,limit=1]");
        assertSees("Unknown option 'colour'", "/obvolix target entity @e[colour=red]");
        chat("/obvolix target clear");
    }

    @Test
    void coordinatesAndDimensionsAndTheirFaults() {
        // The owner's position is taken before any relative coordinate is locked.
        var at = game.player.position();
        chat("/obvolix target coord ~1 ~ ~-2");
        // ~1 ~ ~-2 adds the offsets to the owner's position: x + 1, y unchanged, z - 2.
        assertEquals(at.add(1, 0, -2), data().getLockedTargetCoord());
        chat("/obvolix target coord ^ ^ ^2");
        // ^ ^ ^2 moves 2 blocks along the look direction, so only z is checked; it equals z + 2
        // only while the owner looks straight along +z.
        assertEquals(at.z + 2, data().getLockedTargetCoord().z, 1e-9);
        assertSees("Incomplete (expected 3 coordinates)", "/obvolix target coord 1 2");
        assertSees("Cannot mix world & local coordinates (everything must either use ^ or not)", "/obvolix target coord ~ ^ 1");
        assertSees("Unknown dimension 'minecraft:moon'", "/obvolix target coord 0 64 0 minecraft:moon");
        chat("/obvolix target clear");
    }

    @Test
    void boundedIntegersUnknownAndIncompleteCommands() {
        // Zero is below the argument's minimum of 1, and the marker line shows where the bad
        // number ends.
        assertSees("Integer must not be less than 1, found 0\n[chat] ...nel place 0<--[HERE]", "/obvolix sentinel place 0");
        assertSees("Integer must not be more than 256, found 257", "/obvolix sentinel place 257");
        // 9000 hours is over the 8760 maximum the cooldown argument allows.
        assertSees("Integer must not be more than 8760, found 9000", "/obvolix siege setcooldown red 9000");
        assertSees("Expected integer", "/obvolix siege setcooldown red many");
        // Checked with equals, so the reply must be exactly these two lines: /obvolix target alone
        // has no command of its own.
        assertEquals("[chat] Unknown or incomplete command, see below for error\n[chat] ...lix target<--[HERE]",
                chat("/obvolix target"));
        assertSees("Unknown or incomplete command, see below for error\n[chat] obvolixx<--[HERE]", "/obvolixx");
        assertSees("Incorrect argument for command\n[chat] ...ix status now<--[HERE]", "/obvolix status now");
        assertSees("Unknown or incomplete command", "/time set day");
        // None of the refused coordinate commands, and no earlier clear, left a coordinate lock
        // behind.
        assertNull(data().getLockedTargetCoord());
    }
}
