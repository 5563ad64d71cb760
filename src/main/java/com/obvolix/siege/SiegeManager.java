/*
 * Runs at most one siege at a time through the static active field. start validates the request
 * and builds a Siege holding both sides keyed by player UUID, and the death, logout, login and
 * damage handlers then read and update its knocked-out set. knockOut and onLogout call
 * checkSiegeOver after each loss, and it calls end once a side has nobody left. end clears active
 * and, for a failed siege, records the team's cooldown in SiegeCooldowns, which survives restarts
 * while the running siege lives only in memory. Each outcome is announced to all online players
 * through broadcast.
 */
package com.obvolix.siege;

import com.obvolix.config.ObvolixConfig;
import com.obvolix.util.ObvolixAccess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Runtime state for a running siege.
 *
 * <p>Rules: the named team (roster) attacks; the owner and the configured
 * defender names who are online defend. A death (optionally only one dealt
 * by the opposing side) removes that player from the round, and the player
 * is kicked when the config allows. Wiping the defenders wins the siege.
 * When the attacking team is wiped, the siege fails and the team goes on a
 * cooldown.
 */
public final class SiegeManager {

    private SiegeManager() {
    }

    /** A running siege. Single global instance — one siege at a time. */
    public static final class Siege {
        /**
         * Name of the attacking team as given to start; it is also the key passed to
         * SiegeCooldowns, which lowercases it.
         */
        final String teamName;
        /**
         * Both side maps go from UUID to the login name shown in messages; start rejects any
         * player who would land on both sides.
         */
        final Map<UUID, String> roster = new LinkedHashMap<>();
        final Map<UUID, String> defenders = new LinkedHashMap<>();
        /**
         * Holds players from either side who are out of the round; the alive counts subtract the
         * members of each side found here.
         */
        final Set<UUID> knockedOut = new HashSet<>();
        final long startedAtTick;

        Siege(String teamName, long startedAtTick) {
            this.teamName = teamName;
            this.startedAtTick = startedAtTick;
        }

        public boolean isAttacker(UUID id) {
            return roster.containsKey(id);
        }

        public boolean isDefender(UUID id) {
            return defenders.containsKey(id);
        }

        public boolean isKnockedOut(UUID id) {
            return knockedOut.contains(id);
        }

        /**
         * For example, 4 attackers with 3 of them knocked out gives 1; a knocked-out id counts
         * only against the side map that contains it.
         */
        public int attackersAlive() {
            return roster.size() - countOut(roster);
        }

        public int defendersAlive() {
            return defenders.size() - countOut(defenders);
        }

        public String teamName() {
            return teamName;
        }

        private int countOut(Map<UUID, String> side) {
            int n = 0;
            for (UUID id : side.keySet()) {
                if (knockedOut.contains(id)) {
                    n++;
                }
            }
            return n;
        }
    }

    /**
     * Null whenever no siege runs. start sets it only after every check passes, so a rejected
     * start leaves no state behind.
     */
    private static Siege active;

    public static Siege active() {
        return active;
    }

    public static boolean isLive() {
        return active != null;
    }

    /** True when the player is out of the round. */
    public static boolean isLockedOut(UUID id) {
        // False when no siege runs and for anyone not knocked out.
        return active != null && active.isKnockedOut(id);
    }

    // ---------- lifecycle ----------

    /**
     * Starts a siege.
     * @return an error message, or null on success
     */
    public static Component start(MinecraftServer server, String teamName, List<ServerPlayer> members) {
        // The checks run in order and return the first failure: a siege already running, an empty
        // member list, more members than SIEGE_MAX_TEAM_SIZE, then an unexpired cooldown.
        if (active != null) {
            return Component.literal("A siege is already running (" + active.teamName + "). End it first.")
                    .withStyle(ChatFormatting.RED);
        }
        if (members.isEmpty()) {
            return Component.literal("Name at least one player.").withStyle(ChatFormatting.RED);
        }
        int maxTeam = ObvolixConfig.SIEGE_MAX_TEAM_SIZE.get();
        if (members.size() > maxTeam) {
            return Component.literal("Team size is capped at " + maxTeam + ".").withStyle(ChatFormatting.RED);
        }

        SiegeCooldowns cooldowns = SiegeCooldowns.get(server);
        // Purging drops stale entries from the saved store; remainingMillis would already return 0
        // for them.
        cooldowns.purgeExpired();
        long left = cooldowns.remainingMillis(teamName);
        if (left > 0) {
            return Component.literal("Team " + teamName + " is on cooldown for another "
                    + SiegeCooldowns.formatDuration(left) + ".").withStyle(ChatFormatting.RED);
        }

        // The Siege is filled locally and only published to active at the end, so the early
        // returns below simply discard it.
        Siege siege = new Siege(teamName, server.overworld().getGameTime());
        for (ServerPlayer p : members) {
            // A single owner among the named members aborts the whole start.
            if (ObvolixAccess.isOwner(p)) {
                return Component.literal("The owner can't be on the attacking roster.").withStyle(ChatFormatting.RED);
            }
            siege.roster.put(p.getUUID(), p.getGameProfile().getName());
        }

        // The online owner and configured defender names form the defending side.
        List<? extends String> teammateNames = ObvolixConfig.SIEGE_DEFENDER_NAMES.get();
        // Defenders come only from players online right now; a configured name matches
        // case-insensitively, so "alice" matches the login Alice.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            boolean isTeammate = teammateNames.stream()
                    .anyMatch(n -> n.equalsIgnoreCase(p.getGameProfile().getName()));
            if (!(ObvolixAccess.isOwner(p) || isTeammate)) {
                continue;
            }
            // An attacker who also qualifies as a defender is refused rather than put on both
            // sides, which keeps isAttacker and isDefender exclusive.
            if (siege.roster.containsKey(p.getUUID())) {
                return Component.literal(p.getGameProfile().getName()
                                + " is on the defending team and can't attack.")
                        .withStyle(ChatFormatting.RED);
            }
            siege.defenders.put(p.getUUID(), p.getGameProfile().getName());
        }
        if (siege.defenders.isEmpty()) {
            return Component.literal("Nobody from the defending team is online.").withStyle(ChatFormatting.RED);
        }

        active = siege;
        broadcast(server, Component.literal("SIEGE STARTED").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .append(Component.literal(" \u2014 team " + teamName + " ("
                        + String.join(", ", siege.roster.values()) + ")").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" vs " + String.join(", ", siege.defenders.values()))
                        .withStyle(ChatFormatting.AQUA)));
        broadcast(server, Component.literal("Wipe the defending team to win. Die and you are out until it ends.")
                .withStyle(ChatFormatting.GRAY));
        return null;
    }

    /**
     * Does nothing when no siege runs. active is cleared before the cooldown is written and the
     * reason is broadcast, so isLive is already false while the result is announced. A cooldown is
     * recorded only when the caller passes startCooldown.
     */
    public static void end(MinecraftServer server, Component reason, boolean startCooldown) {
        if (active == null) {
            return;
        }
        Siege siege = active;
        active = null;
        if (startCooldown) {
            // Config hours become milliseconds through a long multiplier; for example, 24 hours
            // gives 86,400,000.
            long cd = ObvolixConfig.SIEGE_COOLDOWN_HOURS.get() * 3600_000L;
            SiegeCooldowns.get(server).put(siege.teamName, cd);
        }
        broadcast(server, reason);
    }

    // ---------- cooldown commands ----------

    /** Forgets every team's cooldown. */
    public static void clearCooldowns(MinecraftServer server) {
        SiegeCooldowns.get(server).clearAll();
    }

    /** @return true if the team had one to clear. */
    public static boolean clearCooldown(MinecraftServer server, String teamName) {
        return SiegeCooldowns.get(server).clear(teamName);
    }

    /** Overrides a team's cooldown to exactly {@code hours} from now; 0 or less clears it. */
    public static void setCooldown(MinecraftServer server, String teamName, int hours) {
        // Zero or a negative value removes the entry instead of setting one. Otherwise hours *
        // 3600_000L is computed in long, so 48 gives 172,800,000 ms.
        if (hours <= 0) {
            SiegeCooldowns.get(server).clear(teamName);
        } else {
            SiegeCooldowns.get(server).put(teamName, hours * 3600_000L);
        }
    }

    /** Human-readable list of the teams currently on cooldown. */
    public static List<Component> cooldownLines(MinecraftServer server) {
        SiegeCooldowns store = SiegeCooldowns.get(server);
        // activeEntries already skips expired entries; the purge also removes them from the saved
        // data.
        store.purgeExpired();
        List<Component> out = new ArrayList<>();
        Map<String, Long> entries = store.activeEntries();
        if (entries.isEmpty()) {
            out.add(Component.literal("No team is on cooldown. Everyone may siege.").withStyle(ChatFormatting.GREEN));
            return out;
        }
        out.add(Component.literal("Teams on cooldown:").withStyle(ChatFormatting.GOLD));
        for (Map.Entry<String, Long> e : entries.entrySet()) {
            out.add(Component.literal("  - " + e.getKey()).withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal("  " + SiegeCooldowns.formatDuration(e.getValue()) + " left")
                            .withStyle(ChatFormatting.GRAY)));
        }
        return out;
    }

    // ---------- event handling ----------

    public static void onDeath(LivingDeathEvent event) {
        if (active == null) {
            return;
        }
        // Only server-side players count; deaths of other entities are ignored.
        if (!(event.getEntity() instanceof ServerPlayer dead)) {
            return;
        }
        MinecraftServer server = dead.getServer();
        if (server == null) {
            return;
        }
        UUID id = dead.getUUID();
        // A player already out is ignored, so a second death can't lower a count twice; players on
        // neither side are ignored just below.
        if (active.isKnockedOut(id)) {
            return;
        }
        boolean defender = active.isDefender(id);
        if (!defender && !active.isAttacker(id)) {
            return;
        }
        // With SIEGE_ONLY_OWNER_KILLS on, a death counts only when killedByOpponent finds a player
        // from the other side behind it.
        if (ObvolixConfig.SIEGE_ONLY_OWNER_KILLS.get() && !killedByOpponent(event, defender)) {
            return; // environmental death etc. — player keeps fighting
        }
        knockOut(server, dead, defender);
    }

    /** The death only counts as "out" if the killer is the opposing side. */
    private static boolean killedByOpponent(LivingDeathEvent event, boolean victimIsDefender) {
        DamageSource src = event.getSource();
        UUID killer = null;
        // The responsible entity, such as an arrow's shooter, is checked before the direct one; if
        // neither is a player, the death does not count.
        if (src.getEntity() instanceof Player p) {
            killer = p.getUUID();
        } else if (src.getDirectEntity() instanceof Player dp) {
            killer = dp.getUUID();
        }
        if (killer == null) {
            return false;
        }
        // A killer from the victim's own side, or one in neither side map, gives false.
        return victimIsDefender ? active.isAttacker(killer) : active.isDefender(killer);
    }

    private static void knockOut(MinecraftServer server, ServerPlayer player, boolean defender) {
        // The id is added before counting, so the broadcast numbers already include this loss; for
        // example, 3 defenders with one now out reports 2 left.
        active.knockedOut.add(player.getUUID());
        String name = player.getGameProfile().getName();
        int attackersLeft = active.attackersAlive();
        int defendersLeft = active.defendersAlive();
        int sideLeft = defender ? defendersLeft : attackersLeft;
        broadcast(server, Component.literal(name + " is out of the siege").withStyle(ChatFormatting.RED)
                .append(Component.literal(" \u2014 " + (defender ? "defenders" : "attackers") + ": "
                        + sideLeft + " left").withStyle(ChatFormatting.GRAY)));

        // Kicks for defenders follow SIEGE_KICK_DEFENDERS, and kicks for attackers follow
        // SIEGE_KICK_ON_DEATH.
        boolean kick = defender
                ? ObvolixConfig.SIEGE_KICK_DEFENDERS.get()
                : ObvolixConfig.SIEGE_KICK_ON_DEATH.get();
        if (kick) {
            // The disconnect is handed to server.execute rather than performed directly inside the
            // death event handling.
            server.execute(() -> player.connection.disconnect(
                    Component.literal("You died in the siege.").withStyle(ChatFormatting.RED)
                            .append(Component.literal("\nYou can rejoin once it ends.")
                                    .withStyle(ChatFormatting.GRAY))));
        }
        checkSiegeOver(server);
    }

    private static void checkSiegeOver(MinecraftServer server) {
        if (active == null) {
            return;
        }
        // Defenders are tested first, so a defender wipe always ends as a win. The message
        // arguments read active.teamName before end clears active.
        if (active.defendersAlive() <= 0) {
            end(server, Component.literal("SIEGE WON").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)
                    .append(Component.literal(" \u2014 team " + active.teamName
                            + " wiped the defending team. The bounty is theirs.")
                            .withStyle(ChatFormatting.GREEN)), false);
        } else if (active.attackersAlive() <= 0) {
            // Passing true here is what puts a failed team on cooldown; the win branch passes
            // false.
            end(server, Component.literal("SIEGE FAILED").withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                    .append(Component.literal(" \u2014 team " + active.teamName
                            + " is wiped. Bounty stays.").withStyle(ChatFormatting.GRAY)), true);
        }
    }

    /** A logout mid-siege counts as being out until the siege's over. */
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (active == null) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        MinecraftServer server = sp.getServer();
        if (server == null) {
            return;
        }
        // An owner logging out while still in ends the siege as an attacker win; an owner already
        // out (such as one kicked after dying) has been counted, and the remaining defenders play on.
        if (ObvolixAccess.isOwner(sp) && !active.isKnockedOut(sp.getUUID())) {
            end(server, Component.literal("SIEGE WON").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)
                    .append(Component.literal(" \u2014 the owner left mid-siege. Team " + active.teamName + " takes it.")
                            .withStyle(ChatFormatting.GREEN)), false);
            return;
        }
        UUID id = sp.getUUID();
        if (active.isKnockedOut(id)) {
            return;
        }
        boolean defender = active.isDefender(id);
        if (!defender && !active.isAttacker(id)) {
            return;
        }
        // A logout counts like a death: the player joins knockedOut, then the side count and the
        // win check follow, but no kill check or kick applies.
        active.knockedOut.add(id);
        int sideLeft = defender ? active.defendersAlive() : active.attackersAlive();
        broadcast(server, Component.literal(sp.getGameProfile().getName() + " logged out mid-siege")
                .withStyle(ChatFormatting.RED)
                .append(Component.literal(" \u2014 counts as out, " + (defender ? "defenders" : "attackers")
                        + ": " + sideLeft + " left").withStyle(ChatFormatting.GRAY)));
        checkSiegeOver(server);
    }

    /** Knocked-out players who slip back in are sent home immediately. */
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (active == null) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        if (!active.isKnockedOut(sp.getUUID())) {
            return;
        }
        // The re-login kick follows SIEGE_KICK_ON_DEATH for players of either side.
        if (!ObvolixConfig.SIEGE_KICK_ON_DEATH.get()) {
            return;
        }
        sp.connection.disconnect(Component.literal("You are out of the running siege.")
                .withStyle(ChatFormatting.RED)
                .append(Component.literal("\nRejoin once it ends.").withStyle(ChatFormatting.GRAY)));
    }

    /**
     * Cancels damage that a knocked-out player deals to a member of the
     * opposing side.
     */
    public static void onDamage(LivingDamageEvent.Pre event) {
        if (active == null) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer victim)) {
            return;
        }
        UUID victimId = victim.getUUID();
        // Damage to anyone outside both sides is left alone.
        boolean victimIsDefender = active.isDefender(victimId);
        if (!victimIsDefender && !active.isAttacker(victimId)) {
            return;
        }
        DamageSource src = event.getSource();
        UUID attacker = null;
        if (src.getEntity() instanceof Player p) {
            attacker = p.getUUID();
        } else if (src.getDirectEntity() instanceof Player dp) {
            attacker = dp.getUUID();
        }
        if (attacker == null) {
            return;
        }
        // Only a hit across sides from a knocked-out player is zeroed. A knocked-out player
        // hitting a teammate, or a player still in hitting anyone, is left untouched.
        boolean fromOpposition = victimIsDefender ? active.isAttacker(attacker) : active.isDefender(attacker);
        if (fromOpposition && active.isKnockedOut(attacker)) {
            event.setNewDamage(0);
            // The action-bar notice goes only to a responsible entity that is a ServerPlayer; a
            // hit traced only through the direct entity is zeroed without a message.
            if (src.getEntity() instanceof ServerPlayer sp) {
                sp.displayClientMessage(Component.literal("You are out of this siege.")
                        .withStyle(ChatFormatting.RED), true);
            }
        }
    }

    /**
     * Clearing active means a siege still running at shutdown ends with no result, broadcast or
     * cooldown.
     */
    public static void onServerStopping() {
        // Cooldowns persist in SavedData; an in-flight siege simply doesn't.
        active = null;
    }

    // ---------- display ----------

    /** Status + roster lines for chat. */
    public static List<Component> statusLines() {
        List<Component> out = new ArrayList<>();
        if (active == null) {
            out.add(Component.literal("No siege running.").withStyle(ChatFormatting.GRAY));
            return out;
        }
        out.add(Component.literal("Siege: ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(active.teamName).withStyle(ChatFormatting.YELLOW))
                .append(Component.literal("  (attackers " + active.attackersAlive()
                        + " / defenders " + active.defendersAlive() + ")")
                        .withStyle(ChatFormatting.GRAY)));
        out.add(Component.literal("Attackers:").withStyle(ChatFormatting.YELLOW));
        appendRoster(out, active.roster);
        out.add(Component.literal("Defenders:").withStyle(ChatFormatting.AQUA));
        appendRoster(out, active.defenders);
        return out;
    }

    private static void appendRoster(List<Component> out, Map<UUID, String> side) {
        for (Map.Entry<UUID, String> e : side.entrySet()) {
            // Reads active directly; only statusLines calls this, and only after its null check.
            boolean isOut = active.isKnockedOut(e.getKey());
            out.add(Component.literal("  - " + e.getValue() + (isOut ? " (out)" : " (in)"))
                    .withStyle(isOut ? ChatFormatting.RED : ChatFormatting.GREEN));
        }
    }

    private static void broadcast(MinecraftServer server, Component msg) {
        // Passing false sends the message to chat rather than to the action bar.
        server.getPlayerList().broadcastSystemMessage(msg, false);
    }
}
