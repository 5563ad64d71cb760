/*
 * Registers the /obvolix command tree with Brigadier and implements each subcommand as a static
 * handler. Most handlers resolve the executing player, read or change that player's
 * PlayerAbilityData attachment or their ObvolixBodyguardEntity instances, and reply through the
 * command source. They return 1 when the command took effect and 0 after reporting a refusal.
 * Siege subcommands delegate to SiegeManager. Bodyguard subcommands find the player's one Sentinel
 * by the UUID stored in the attachment, searching every loaded level. Sentinel subcommands act on
 * the list that findOwnedSentinels returns, and target subcommands write a lock into the
 * attachment that target status reads back.
 */
package com.obvolix.command;

import com.obvolix.ObvolixMod;
import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityRegistry;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.entity.bodyguard.BodyguardAbility;
import com.obvolix.siege.SiegeManager;
import com.obvolix.util.ObvolixAccess;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The {@code /obvolix} command tree: reload, target, salvo, status, bodyguard,
 * sentinel and siege. Every subcommand requires permission level 2 and an
 * owner source.
 *
 * <p>{@code /obvolix reload} re-reads the server config via
 * {@link ConfigTracker#loadConfigs(ModConfig.Type, java.nio.file.Path, java.nio.file.Path)}
 * against the world's {@code serverconfig} directory, creating the directory
 * if it is missing.
 */
public final class ObvolixCommands {

    /** World-relative server config directory. */
    private static final LevelResource SERVERCONFIG = new LevelResource("serverconfig");

    /**
     * The private constructor keeps the class static-only, so it holds no per-instance state.
     */
    private ObvolixCommands() {}

    /**
     * Handles RegisterCommandsEvent and only forwards the event's dispatcher and build context to
     * register, so the whole tree is registered again each time the event is delivered here.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher(), event.getBuildContext());
    }

    /**
     * Builds one root literal and hangs every subcommand beneath it. Where a node both executes
     * and has an argument child, both forms are valid: "sentinel place" runs with the configured
     * default radius while "sentinel place 16" runs with 16. The same holds for "target coord
     * <pos>" versus "target coord <pos> <dim>", "bodyguard spawn" versus "bodyguard spawn
     * <player>", and "siege clearcooldowns" with or without a team.
     */
    private static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext) {
        // The requires predicate sits on the root node, so Brigadier hides and rejects every
        // subcommand for a source that fails it. Because of the && short-circuit, the owner check
        // runs only when permission level 2 passes. Numeric arguments are range-checked by
        // Brigadier before any handler runs: radius must be 1 to 256 and hours 0 to 8760.
        dispatcher.register(
            Commands.literal("obvolix")
                .requires(src -> src.hasPermission(2) && ObvolixAccess.isOwnerSource(src))
                .then(Commands.literal("reload")
                    .executes(ObvolixCommands::reload))
                // /obvolix target player <name> | coord <pos> [dim] | entity <target> | clear | status
                .then(Commands.literal("target")
                    .then(Commands.literal("player")
                        .then(Commands.argument("who", EntityArgument.player())
                            .executes(ObvolixCommands::targetPlayer)))
                    .then(Commands.literal("coord")
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                            .executes(ObvolixCommands::targetCoord)
                            .then(Commands.argument("dim", DimensionArgument.dimension())
                                .executes(ObvolixCommands::targetCoordWithDim))))
                    .then(Commands.literal("entity")
                        .then(Commands.argument("target", EntityArgument.entity())
                            .executes(ObvolixCommands::targetEntity)))
                    .then(Commands.literal("clear")
                        .executes(ObvolixCommands::targetClear))
                    .then(Commands.literal("status")
                        .executes(ObvolixCommands::targetStatus)))
                // /obvolix salvo — fire the Mass Skull Salvo ability
                .then(Commands.literal("salvo")
                    .executes(ObvolixCommands::massSalvo))
                // /obvolix status — show ability cooldowns at a glance
                .then(Commands.literal("status")
                    .executes(ObvolixCommands::abilityStatus))
                // /obvolix bodyguard spawn | recall | dismiss | follow | status | protect [add/remove/list/clear/mode]
                // (user-facing name is "Sentinel")
                .then(Commands.literal("bodyguard")
                    .then(Commands.literal("spawn")
                        .executes(ObvolixCommands::bodyguardSpawn)
                        .then(Commands.argument("at", EntityArgument.player())
                            .executes(ObvolixCommands::bodyguardSpawnAt)))
                    .then(Commands.literal("recall")
                        .executes(ObvolixCommands::bodyguardRecall))
                    .then(Commands.literal("dismiss")
                        .executes(ObvolixCommands::bodyguardDismiss))
                    .then(Commands.literal("follow")
                        .executes(ObvolixCommands::bodyguardFollow))
                    .then(Commands.literal("status")
                        .executes(ObvolixCommands::bodyguardStatus))
                    // /obvolix bodyguard protect add|remove|list|clear|mode <...>
                    .then(Commands.literal("protect")
                        .then(Commands.literal("add")
                            .then(Commands.argument("who", EntityArgument.player())
                                .executes(ObvolixCommands::bodyguardProtectAdd)))
                        .then(Commands.literal("remove")
                            .then(Commands.argument("who", EntityArgument.player())
                                .executes(ObvolixCommands::bodyguardProtectRemove)))
                        .then(Commands.literal("list")
                            .executes(ObvolixCommands::bodyguardProtectList))
                        .then(Commands.literal("clear")
                            .executes(ObvolixCommands::bodyguardProtectClear))
                        .then(Commands.literal("mode")
                            .then(Commands.literal("self_only")
                                .executes(c -> bodyguardProtectMode(c, PlayerAbilityData.BodyguardProtectionMode.SELF_ONLY)))
                            .then(Commands.literal("whitelist")
                                .executes(c -> bodyguardProtectMode(c, PlayerAbilityData.BodyguardProtectionMode.WHITELIST)))
                            .then(Commands.literal("allies")
                                .executes(c -> bodyguardProtectMode(c, PlayerAbilityData.BodyguardProtectionMode.ALLIES)))))
                )
                // /obvolix sentinel
                // place [radius] — spawn a sentinel anchored where you stand
                // remove         — dismiss the closest sentinel you own
                // list           — show all your sentinels + positions
                // whitelist add/remove/list — manage the who-may-pass list on all your sentinels
                .then(Commands.literal("sentinel")
                    .then(Commands.literal("place")
                        .executes(ObvolixCommands::sentinelPlace)
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, 256))
                            .executes(ObvolixCommands::sentinelPlaceWithRadius)))
                    .then(Commands.literal("remove")
                        .executes(ObvolixCommands::sentinelRemove))
                    .then(Commands.literal("list")
                        .executes(ObvolixCommands::sentinelList))
                    .then(Commands.literal("whitelist")
                        .then(Commands.literal("add")
                            .then(Commands.argument("who", EntityArgument.player())
                                .executes(ObvolixCommands::sentinelWhitelistAdd)))
                        .then(Commands.literal("remove")
                            .then(Commands.argument("who", EntityArgument.player())
                                .executes(ObvolixCommands::sentinelWhitelistRemove)))
                        .then(Commands.literal("list")
                            .executes(ObvolixCommands::sentinelWhitelistList))))
                // /obvolix siege
                // start <team> <players...> — start a run.
                // status                    — summary of the active run.
                // end                       — force-stop the active run.
                // cooldowns                 — list team cooldowns.
                // setcooldown <team> <h>    — manually set a cooldown.
                // clearcooldowns            — wipe all team cooldowns.
                // clearcooldowns <team>     — wipe one team's cooldown.
                .then(Commands.literal("siege")
                    .then(Commands.literal("start")
                        .then(Commands.argument("team", StringArgumentType.word())
                            .then(Commands.argument("players", EntityArgument.players())
                                .executes(ObvolixCommands::siegeStart))))
                    .then(Commands.literal("status")
                        .executes(ObvolixCommands::siegeStatus))
                    .then(Commands.literal("end")
                        .executes(ObvolixCommands::siegeEnd))
                    .then(Commands.literal("cooldowns")
                        .executes(ObvolixCommands::siegeCooldowns))
                    .then(Commands.literal("setcooldown")
                        .then(Commands.argument("team", StringArgumentType.word())
                            .then(Commands.argument("hours", IntegerArgumentType.integer(0, 8760))
                                .executes(ObvolixCommands::siegeSetCooldown))))
                    .then(Commands.literal("clearcooldowns")
                        .executes(ObvolixCommands::siegeClearCooldowns)
                        .then(Commands.argument("team", StringArgumentType.word())
                            .executes(ObvolixCommands::siegeClearOneCooldown))))
        );
    }

    // ============================================================
    // /obvolix siege <start|status|end|cooldowns|setcooldown|clearcooldowns>
    // ============================================================

    private static int siegeStart(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        MinecraftServer server = src.getServer();
        String team = StringArgumentType.getString(ctx, "team");
        // The selector result is copied into a new ArrayList, so SiegeManager receives its own
        // List rather than the collection Brigadier returns. getPlayers throws a syntax exception
        // when the selector matches no players, so start is never reached with an empty selection.
        List<ServerPlayer> players = new ArrayList<>(
            EntityArgument.getPlayers(ctx, "players"));
        // SiegeManager.start reports refusal by returning a message and success by returning null.
        // On success this handler sends nothing itself.
        Component error = SiegeManager.start(server, team, players);
        if (error != null) {
            src.sendFailure(error);
            return 0;
        }
        return 1;
    }

    /**
     * Sends each line SiegeManager builds as its own chat message. It returns 1 in every case, and
     * what is shown when no run exists is whatever statusLines returns.
     */
    private static int siegeStatus(CommandContext<CommandSourceStack> ctx) {
        for (Component line : SiegeManager.statusLines()) {
            // The enhanced-for variable is effectively final within each iteration, so each
            // supplier lambda captures and yields its own line.
            ctx.getSource().sendSuccess(() -> line, false);
        }
        return 1;
    }

    private static int siegeEnd(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // isLive is checked first, so active() is read only while a run exists.
        if (!SiegeManager.isLive()) {
            src.sendFailure(Component.literal("No siege running."));
            return 0;
        }
        // The team name is read before end is called, so the announcement is built from the run
        // being stopped.
        String team = SiegeManager.active().teamName();
        SiegeManager.end(src.getServer(),
            Component.literal("Siege called off").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(" — team " + team + " keeps its attempt.")),
            false);
        return 1;
    }

    /**
     * Same per-line pattern as siegeStatus, except that cooldownLines takes the server as an
     * argument.
     */
    private static int siegeCooldowns(CommandContext<CommandSourceStack> ctx) {
        for (Component line : SiegeManager.cooldownLines(ctx.getSource().getServer())) {
            ctx.getSource().sendSuccess(() -> line, false);
        }
        return 1;
    }

    /**
     * The value of hours is already bounded to 0..8760 by its argument type. The reply depends
     * only on that number: 0 yields "Cooldown cleared for team X." and 24 yields "Team X is on
     * cooldown for 24h." The true flag makes Minecraft also send the change to other operators and
     * the server log, unlike the read-only subcommands, which pass false.
     */
    private static int siegeSetCooldown(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        String team = StringArgumentType.getString(ctx, "team");
        int hours = IntegerArgumentType.getInteger(ctx, "hours");
        SiegeManager.setCooldown(src.getServer(), team, hours);
        src.sendSuccess(() -> hours <= 0
            ? Component.literal("Cooldown cleared for team " + team + ".").withStyle(ChatFormatting.GREEN)
            : Component.literal("Team " + team + " is on cooldown for " + hours + "h.").withStyle(ChatFormatting.GREEN),
            true);
        return 1;
    }

    /**
     * Wipes every team cooldown without any check and always reports success, even when none were
     * set. The single-team variant below fails instead when nothing was running.
     */
    private static int siegeClearCooldowns(CommandContext<CommandSourceStack> ctx) {
        SiegeManager.clearCooldowns(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(
            () -> Component.literal("All siege cooldowns cleared.").withStyle(ChatFormatting.GREEN),
            true);
        return 1;
    }

    private static int siegeClearOneCooldown(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        String team = StringArgumentType.getString(ctx, "team");
        // clearCooldown reports whether the team had a cooldown. A false result becomes a failure
        // with result 0, so anything running the command can tell the two outcomes apart.
        if (!SiegeManager.clearCooldown(src.getServer(), team)) {
            src.sendFailure(Component.literal("Team " + team + " has no cooldown running."));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("Cooldown cleared for team " + team + ".").withStyle(ChatFormatting.GREEN),
            true);
        return 1;
    }

    // ============================================================
    // /obvolix bodyguard <spawn|recall|dismiss|follow|status|protect ...>
    // ============================================================

    private static int bodyguardSpawn(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Plain spawn passes null, meaning the Sentinel appears at the executor and is given no
        // guard target.
        return bodyguardSpawnInternal(ctx, null);
    }

    /**
     * {@code /obvolix bodyguard spawn <player>} — summon the executor's Sentinel at the named
     * player's position; if that player is not the executor, the Sentinel defends them.
     */
    private static int bodyguardSpawnAt(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // getPlayer resolves the selector to exactly one online player and throws otherwise, so on
        // this path atOverride is never null.
        ServerPlayer at = EntityArgument.getPlayer(ctx, "at");
        return bodyguardSpawnInternal(ctx, at);
    }

    /**
     * Shared spawn body. {@code atOverride} null = spawn at executor (normal {@code /obvolix bodyguard
     * spawn}). Non-null = spawn at that player, who becomes the guard target unless it is the executor.
     */
    private static int bodyguardSpawnInternal(CommandContext<CommandSourceStack> ctx, @Nullable ServerPlayer atOverride) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        // getPlayerOrException throws when the source is not a player, such as the console or a
        // command block. Every handler that starts with it refuses non-player executors before
        // touching any data.
        ServerPlayer p = src.getPlayerOrException();
        // The setters below change this attachment object directly, and this code has no separate
        // save step.
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        // Game time of the executor's level in ticks. Every cooldown end tick in this handler is
        // compared against it or computed from it.
        long now = p.level().getGameTime();
        // Cooldown gate — remaining time is rounded up to whole seconds.
        if (data.isBodyguardSpawnOnCooldown(now)) {
            // Rounds up to whole seconds. With 21 ticks left, (21 + 19) / 20 = 2; with exactly 20
            // left, 39 / 20 = 1; a single tick left still shows 1 rather than 0.
            long secs = (data.getBodyguardSpawnCooldownEndTick() - now + 19) / 20;
            src.sendFailure(Component.literal("§c[Obvolix] Sentinel summon on cooldown — " + secs + "s left"));
            return 0;
        }
        // Already have an active Sentinel — refuse to spawn a second one.
        UUID existingId = data.getBodyguardUUID();
        // The stored UUID may point at an entity that has died or been removed. So the spawn is
        // refused only if a living ObvolixBodyguardEntity with that id is found in some loaded
        // level. An entity in an unloaded chunk is not found either, so its reference is cleared
        // and a second Sentinel can be spawned.
        if (existingId != null) {
            // Verify it actually still exists.
            for (ServerLevel sl : src.getServer().getAllLevels()) {
                Entity e = sl.getEntity(existingId);
                // Both conditions are needed: a UUID that now belongs to some other entity type,
                // or to a dead Sentinel, does not block a new spawn.
                if (e instanceof ObvolixBodyguardEntity && e.isAlive()) {
                    src.sendFailure(Component.literal("§c[Obvolix] You already have an active Sentinel. Use §f/obvolix bodyguard dismiss§c first."));
                    return 0;
                }
            }
            // Stale UUID — clear it.
            data.setBodyguardUUID(null);
        }
        // Spawn — at executor (normal) or at the override player.
        ServerPlayer at = atOverride != null ? atOverride : p;
        // Compared by reference. Naming yourself as the spawn point yields the same ServerPlayer
        // object as the executor, so "spawn <yourname>" behaves like a plain spawn with no guard
        // target.
        UUID guardTarget = atOverride != null && atOverride != p ? atOverride.getUUID() : null;
        // Owner, spawn location and guard target are passed separately, so the executor stays the
        // owner even when the Sentinel appears next to another player, possibly in another
        // dimension.
        ObvolixBodyguardEntity.spawnForAt(p, at, guardTarget);
        // Start the executor's spawn cooldown.
        int cd = ObvolixConfig.BODYGUARD_SPAWN_COOLDOWN.get();
        if (cd > 0) data.setBodyguardSpawnCooldownEndTick(now + cd);
        // Truncating division for display only: 1210 ticks is shown as 60s.
        int cdSecs = cd / 20;
        if (guardTarget != null) {
            // Sentinel spawned at and will defend the target.
            String targetName = atOverride.getName().getString();
            String dim = atOverride.level().dimension().location().toString();
            src.sendSuccess(() -> Component.literal("§b[Obvolix] §lSentinel summoned§r §7at §f" + targetName + "§7 (" + dim + ") — defending them. Next summon: " + cdSecs + "s."), false);
            // The defended player gets a direct system message, separate from the executor's
            // command feedback, so they are told even though they did not run the command.
            atOverride.sendSystemMessage(Component.literal("§b[Obvolix] §f" + p.getName().getString() + "§7's Sentinel is now defending you."));
        } else {
            src.sendSuccess(() -> Component.literal("§b[Obvolix] §lSentinel summoned§r §7— next summon available in " + cdSecs + "s."), false);
        }
        return 1;
    }

    /**
     * {@code /obvolix bodyguard recall} — teleport the active Sentinel to the executor's position
     * and release any guard target and attack target.
     */
    private static int bodyguardRecall(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        // Only the UUID stored in the executor's own data is used, so a player can recall only the
        // Sentinel recorded as theirs.
        UUID id = data.getBodyguardUUID();
        if (id == null) {
            src.sendFailure(Component.literal("§c[Obvolix] No active Sentinel to recall."));
            return 0;
        }
        ObvolixBodyguardEntity guard = findBodyguard(src, id);
        if (guard == null) {
            // No living match — accept any entity with this UUID in any level.
            for (ServerLevel sl : src.getServer().getAllLevels()) {
                Entity e = sl.getEntity(id);
                if (e instanceof ObvolixBodyguardEntity bg) { guard = bg; break; }
            }
        }
        if (guard == null) {
            src.sendFailure(Component.literal("§c[Obvolix] Sentinel could not be located."));
            return 0;
        }
        // Release any active guard target so the recall returns it to passive follow,
        // not back into hunting mode.
        guard.setGuardingPlayerUUID(null);
        // The guard target and the mob's attack target are separate, and both are cleared, so it
        // arrives with nobody to chase.
        guard.setTarget(null);
        // Teleport into the owner's level, scattered up to one block around them.
        ServerLevel ownerLevel = (ServerLevel) p.level();
        // X and Z each get (random − 0.5) × 2, a uniform offset in [−1, 1); a draw of 0.75 moves
        // it half a block along that axis. Y is the owner's exact height. The empty flag set makes
        // every coordinate absolute, and yaw and pitch are copied so it faces the way the owner
        // faces. The cast holds because commands run on the server.
        guard.teleportTo(ownerLevel, p.getX() + (Math.random() - 0.5) * 2.0, p.getY(), p.getZ() + (Math.random() - 0.5) * 2.0,
            Collections.emptySet(), p.getYRot(), p.getXRot());
        guard.spawnTeleportParticles();
        src.sendSuccess(() -> Component.literal("§b[Obvolix] Sentinel recalled to your side."), false);
        return 1;
    }

    private static int bodyguardDismiss(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        UUID id = data.getBodyguardUUID();
        if (id == null) {
            src.sendFailure(Component.literal("§c[Obvolix] No active Sentinel to dismiss."));
            return 0;
        }
        // Only a living Sentinel counts. Otherwise (dead, removed, or in an unloaded chunk) only
        // the stored UUID is cleared, no cooldown is applied, and the result is 0 because nothing
        // was dismissed.
        ObvolixBodyguardEntity guard = findBodyguard(src, id);
        if (guard == null) {
            data.setBodyguardUUID(null);
            src.sendSuccess(() -> Component.literal("§e[Obvolix] Stale Sentinel reference cleared."), false);
            return 0;
        }
        // Removing the entity is left to cinematicDismiss. This handler does not clear the stored
        // UUID afterwards; the next spawn's existence check treats an id that no longer resolves
        // to a living Sentinel as stale.
        guard.cinematicDismiss();
        long now = p.level().getGameTime();
        // The spawn cooldown restarts on dismissal as well as on summon, so dismissing does not
        // cut the wait short. With a value of 1200, a dismiss at tick 5000 blocks summoning until
        // tick 6200.
        int cd = ObvolixConfig.BODYGUARD_SPAWN_COOLDOWN.get();
        if (cd > 0) data.setBodyguardSpawnCooldownEndTick(now + cd);
        src.sendSuccess(() -> Component.literal("§b[Obvolix] Sentinel released."), false);
        return 1;
    }

    private static int bodyguardFollow(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        // resolveActiveBodyguard has already sent the failure message, so a null result only needs
        // result 0 here.
        ObvolixBodyguardEntity guard = resolveActiveBodyguard(src, p);
        if (guard == null) return 0;
        // Clears the sitting flag that bodyguardStatus reports as SITTING or FOLLOWING.
        guard.setOrderedToSit(false);
        src.sendSuccess(() -> Component.literal("§b[Obvolix] Sentinel: §afollowing§r."), false);
        return 1;
    }

    /**
     * Informational: returns 1 even when no Sentinel is recorded or the recorded one cannot be
     * found.
     */
    private static int bodyguardStatus(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        UUID id = data.getBodyguardUUID();
        if (id == null) {
            src.sendSuccess(() -> Component.literal("§7[Obvolix] No Sentinel active."), false);
            return 1;
        }
        ObvolixBodyguardEntity guard = findBodyguard(src, id);
        if (guard == null) {
            src.sendSuccess(() -> Component.literal("§7[Obvolix] Sentinel out of range / chunk unloaded."), false);
            return 1;
        }
        // Everything is built into one string, and its newlines split it into lines in chat.
        // Health is printed with one decimal, for example 40 of 50 as "HP: 40.0 / 50.0", followed
        // by the Sentinel's current dimension id.
        StringBuilder sb = new StringBuilder("§b[Obvolix] Sentinel §f").append(String.format("HP: %.1f / %.1f", guard.getHealth(), guard.getMaxHealth())).append("§7 | dim ").append(guard.level().dimension().location()).append("\n");
        sb.append("§7Mode: ").append(guard.isOrderedToSit() ? "§eSITTING" : "§aFOLLOWING").append("§r\n");
        sb.append("§7Aegis: ").append(guard.isAegisActive() ? "§aACTIVE" : "§7off").append("§r\n");
        sb.append("§7Target: ");
        // The target is printed only while it is alive, so a dead target still held as the attack
        // target shows "none".
        if (guard.getTarget() != null && guard.getTarget().isAlive()) {
            sb.append("§f").append(guard.getTarget().getName().getString());
        } else {
            sb.append("§7none");
        }
        sb.append("§r\n");
        sb.append("§7Cooldowns: ");
        // Covers every BodyguardAbility except NONE. Remaining ticks are truncated to seconds and
        // colored by whether any ticks remain: 45 ticks prints red "2s" and 0 prints green "0s".
        // Names are the lower-cased enum names.
        for (BodyguardAbility a : BodyguardAbility.values()) {
            if (a == BodyguardAbility.NONE) continue;
            int cd = guard.getAbilityController().getCooldown(a);
            sb.append(cd <= 0 ? "§a" : "§c").append(a.name().toLowerCase()).append(":").append(cd / 20).append("s§7 ");
        }
        src.sendSuccess(() -> Component.literal(sb.toString()), false);
        return 1;
    }

    private static int bodyguardProtectAdd(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        ServerPlayer who = EntityArgument.getPlayer(ctx, "who");
        // Reference check against the executor. The executor is never stored in the set, because
        // the list reply always names them as defended.
        if (who == p) {
            src.sendFailure(Component.literal("§c[Obvolix] You're always defended — no need to add yourself."));
            return 0;
        }
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        // add returns false on a duplicate, which selects the "already on the whitelist" reply
        // without a separate contains check.
        boolean added = data.getBodyguardProtectedPlayers().add(who.getUUID());
        // If the player was on SELF_ONLY mode, auto-switch to WHITELIST so their whitelisted
        // players actually start getting defended.
        if (data.getBodyguardProtectionMode() == PlayerAbilityData.BodyguardProtectionMode.SELF_ONLY) {
            data.setBodyguardProtectionMode(PlayerAbilityData.BodyguardProtectionMode.WHITELIST);
        }
        String msg = added
            ? "§b[Obvolix] §a" + who.getName().getString() + "§r §7added to bodyguard whitelist."
            : "§7[Obvolix] " + who.getName().getString() + " was already on the whitelist.";
        src.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    private static int bodyguardProtectRemove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        ServerPlayer who = EntityArgument.getPlayer(ctx, "who");
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        // Removal leaves the mode unchanged, so taking out the last entry keeps WHITELIST with an
        // empty list. Clear is the subcommand that returns to SELF_ONLY.
        boolean removed = data.getBodyguardProtectedPlayers().remove(who.getUUID());
        String msg = removed
            ? "§b[Obvolix] §c" + who.getName().getString() + "§r §7removed from bodyguard whitelist."
            : "§7[Obvolix] " + who.getName().getString() + " wasn't on the whitelist.";
        src.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    private static int bodyguardProtectList(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        PlayerAbilityData.BodyguardProtectionMode mode = data.getBodyguardProtectionMode();
        // Builds one multi-line message: the mode, the executor as always defended, the whitelist,
        // then a note when the mode ignores the list.
        StringBuilder sb = new StringBuilder("§b[Obvolix] Bodyguard protection — mode: §f").append(mode.name()).append("§r\n");
        sb.append("§7Always defended: §f").append(p.getName().getString()).append(" §7(you)\n");
        Set<UUID> ids = data.getBodyguardProtectedPlayers();
        if (ids.isEmpty()) {
            sb.append("§7Whitelist: §oempty");
        } else {
            sb.append("§7Whitelist (").append(ids.size()).append("): ");
            MinecraftServer server = src.getServer();
            boolean first = true;
            for (UUID id : ids) {
                // A separator goes before every entry except the first.
                if (!first) sb.append("§7, ");
                first = false;
                // Names are resolved in this order: an online player's name in green, otherwise
                // the cached profile name marked offline, otherwise the first eight characters of
                // the UUID with an ellipsis. The code guards against a null profile cache before
                // calling get.
                ServerPlayer online = server.getPlayerList().getPlayer(id);
                if (online != null) {
                    sb.append("§a").append(online.getName().getString());
                } else {
                    GameProfile prof = server.getProfileCache() != null
                        ? server.getProfileCache().get(id).orElse(null) : null;
                    if (prof != null) {
                        sb.append("§7").append(prof.getName()).append(" §8(offline)");
                    } else {
                        sb.append("§8").append(id.toString().substring(0, 8)).append("…");
                    }
                }
            }
        }
        // WHITELIST gets no trailing note. The other two modes get one saying the stored list has
        // no effect.
        if (mode == PlayerAbilityData.BodyguardProtectionMode.SELF_ONLY) {
            sb.append("\n§7§oWhitelist is being IGNORED — mode is SELF_ONLY. Run §f/obvolix bodyguard protect mode whitelist§7 to enable.");
        } else if (mode == PlayerAbilityData.BodyguardProtectionMode.ALLIES) {
            sb.append("\n§7§oWhitelist is being IGNORED — mode is ALLIES (auto: teammates + admins in radius).");
        }
        src.sendSuccess(() -> Component.literal(sb.toString()), false);
        return 1;
    }

    private static int bodyguardProtectClear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        // The size is taken before clearing, so the reply reports how many entries went, for
        // example "3 removed".
        int n = data.getBodyguardProtectedPlayers().size();
        data.getBodyguardProtectedPlayers().clear();
        // The mode is reset to SELF_ONLY whatever it was before, ALLIES included.
        data.setBodyguardProtectionMode(PlayerAbilityData.BodyguardProtectionMode.SELF_ONLY);
        src.sendSuccess(() -> Component.literal("§b[Obvolix] Whitelist cleared (" + n + " removed). Mode set to §fSELF_ONLY§r."), false);
        return 1;
    }

    private static int bodyguardProtectMode(CommandContext<CommandSourceStack> ctx,
                                            PlayerAbilityData.BodyguardProtectionMode mode) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        // Only the mode changes and the whitelist is kept, so switching to SELF_ONLY and back to
        // WHITELIST restores the same players.
        data.setBodyguardProtectionMode(mode);
        // The switch expression has no default branch; the language accepts that only because it
        // names every constant of the mode enum. The WHITELIST text counts current entries, for
        // example "you + 2 whitelisted player(s)".
        String desc = switch (mode) {
            case SELF_ONLY -> "only you";
            case WHITELIST -> "you + " + data.getBodyguardProtectedPlayers().size() + " whitelisted player(s)";
            case ALLIES -> "you + teammates + Obvolix admins in radius";
        };
        src.sendSuccess(() -> Component.literal("§b[Obvolix] Bodyguard mode → §f" + mode.name() + "§r §7(" + desc + ")"), false);
        return 1;
    }

    @Nullable
    private static ObvolixBodyguardEntity findBodyguard(CommandSourceStack src, UUID id) {
        // Walks the levels in getAllLevels order and returns the first living
        // ObvolixBodyguardEntity with this id. Another entity type with that UUID, a dead one, or
        // one in an unloaded chunk all give null. Recall, dismiss, status and
        // resolveActiveBodyguard rely on this.
        for (ServerLevel sl : src.getServer().getAllLevels()) {
            Entity e = sl.getEntity(id);
            if (e instanceof ObvolixBodyguardEntity bg && bg.isAlive()) return bg;
        }
        return null;
    }

    @Nullable
    private static ObvolixBodyguardEntity resolveActiveBodyguard(CommandSourceStack src, ServerPlayer p) {
        // Combines the UUID lookup with findBodyguard and sends the matching failure message
        // itself, so callers only check for null. Unlike dismiss, a missing entity here leaves the
        // stored UUID in place.
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        UUID id = data.getBodyguardUUID();
        if (id == null) {
            src.sendFailure(Component.literal("§c[Obvolix] No active Sentinel."));
            return null;
        }
        ObvolixBodyguardEntity bg = findBodyguard(src, id);
        if (bg == null) {
            src.sendFailure(Component.literal("§c[Obvolix] Sentinel not found (chunk unloaded?)."));
            return null;
        }
        return bg;
    }

    // ============================================================
    // /obvolix salvo  (Mass Skull Salvo)
    // ============================================================

    private static int massSalvo(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        // The ability object is fetched from the registry by type on every call. Both the
        // activation check and the activation itself go through it.
        Ability ability = AbilityRegistry.get(AbilityType.MASS_SKULL_SALVO);
        if (!ability.canActivate(p, data)) {
            long t = p.level().getGameTime();
            // Truncates to whole seconds and clamps at zero: 59 ticks left shows 2s, and an end
            // tick already in the past shows 0s instead of a negative number.
            long secs = Math.max(0, (data.getCooldownEndTick(AbilityType.MASS_SKULL_SALVO) - t) / 20);
            src.sendFailure(Component.literal("§c[Obvolix] Salvo on cooldown — " + secs + "s left"));
            return 0;
        }
        // On success this handler sends no message; any feedback is up to the ability.
        ability.activate(p, data, 3);
        return 1;
    }

    // ============================================================
    // /obvolix status — quick ability cooldown + state readout
    // ============================================================

    private static int abilityStatus(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        long t = p.level().getGameTime();
        StringBuilder sb = new StringBuilder("§b[Obvolix] Ability cooldowns:\n");
        // One line per AbilityType, keyed by its id. Seconds are truncated the same way as in the
        // salvo handler, so 59 ticks left shows "2s", and only a result above zero is shown as a
        // countdown.
        for (AbilityType at : AbilityType.values()) {
            long cd = Math.max(0, (data.getCooldownEndTick(at) - t) / 20);
            String state = cd > 0 ? "§c" + cd + "s" : "§aREADY";
            sb.append("  §7").append(at.getId()).append(": ").append(state).append("§r\n");
        }
        sb.append("§7Mjolnir: ").append(data.isMjolnirMode() ? "§aON" : "§7off").append("§r\n");
        // isCursed is evaluated at the same tick t used for the cooldowns above.
        sb.append("§7Cursed: ").append(data.isCursed(t) ? "§4YES" : "§7no");
        src.sendSuccess(() -> Component.literal(sb.toString()), false);
        return 1;
    }

    // ============================================================
    // /obvolix reload — fully in-game reload of the server config
    // ============================================================

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        MinecraftServer server = src.getServer();
        try {
            // getWorldPath resolves the "serverconfig" folder inside the currently loaded world.
            Path serverConfig = server.getWorldPath(SERVERCONFIG);
            // The directory is created first, so the path handed to loadConfigs exists.
            if (!Files.isDirectory(serverConfig)) {
                Files.createDirectories(serverConfig);
            }
            // Only SERVER-type configs are loaded. The game-wide config folder is the first path
            // and the world folder is the second.
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER,
                FMLPaths.CONFIGDIR.get(), serverConfig);
            // The true flag also reports the reload to other operators and the server log, and the
            // info line records which source ran it.
            src.sendSuccess(() -> Component.literal("Obvolix: server config reloaded.")
                .withStyle(ChatFormatting.GREEN), true);
            ObvolixMod.LOGGER.info("Obvolix server config reloaded via /obvolix reload by {}",
                src.getTextName());
            return 1;
        } catch (IOException | RuntimeException e) {
            ObvolixMod.LOGGER.error("Obvolix: failed to reload server config", e);
            src.sendFailure(Component.literal("Obvolix: reload failed — " + e.getMessage()));
            return 0;
        }
    }

    // ============================================================
    // /obvolix target — skull target lock
    //
    // Each override stamps one field on PlayerAbilityData:
    //   - lockedTargetPlayer  (UUID)         — hunt this player
    //   - lockedTargetCoord   (Vec3 [+ dim]) — skull flies here and detonates
    //   - lockedTargetEntity  (UUID)         — hunt this living entity
    //
    // `clear` resets to default nearest-hostile auto-acquisition.
    // ============================================================

    private static int targetPlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer executor = src.getPlayerOrException();
        ServerPlayer who = EntityArgument.getPlayer(ctx, "who");
        // Compares UUIDs rather than references, so the executor is rejected however they were
        // selected.
        if (who.getUUID().equals(executor.getUUID())) {
            src.sendFailure(Component.literal("§c[Obvolix] Cannot target yourself."));
            return 0;
        }
        PlayerAbilityData data = executor.getData(ObvolixAttachments.ABILITY_DATA);
        data.setLockedTargetPlayer(who.getUUID());
        // Uses the account name from the game profile, not any display name.
        String name = who.getGameProfile().getName();
        src.sendSuccess(() -> Component.literal("§a[Obvolix] Target locked: §f" + name + " §7(next skulls will hunt this player across any distance)"), false);
        return 1;
    }

    private static int targetCoord(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer executor = src.getPlayerOrException();
        // Vec3Argument resolves relative (~) and local (^) coordinates against the source's
        // position and rotation, so "~ ~10 ~" locks ten blocks above where the command runs.
        Vec3 pos = Vec3Argument.getVec3(ctx, "pos");
        // Variant without a dimension argument.
        PlayerAbilityData data = executor.getData(ObvolixAttachments.ABILITY_DATA);
        // The one-argument overload records no dimension. The reply promises detonation on
        // arrival, while the dimension variant below mentions a rift portal.
        data.setLockedTargetCoord(pos);
        src.sendSuccess(() -> Component.literal(String.format("§a[Obvolix] Target locked: §f%.1f, %.1f, %.1f §7(skull will detonate on arrival)", pos.x, pos.y, pos.z)), false);
        return 1;
    }

    private static int targetCoordWithDim(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer executor = src.getPlayerOrException();
        Vec3 pos = Vec3Argument.getVec3(ctx, "pos");
        // getDimension throws a syntax exception when the id names no loaded level, so dim is
        // never null below.
        ServerLevel dim = DimensionArgument.getDimension(ctx, "dim");
        PlayerAbilityData data = executor.getData(ObvolixAttachments.ABILITY_DATA);
        // Stores the level's ResourceKey, not the ServerLevel object itself.
        data.setLockedTargetCoord(pos, dim.dimension());
        String dimName = dim.dimension().location().toString();
        src.sendSuccess(() -> Component.literal(String.format("§a[Obvolix] Target locked: §f%.1f, %.1f, %.1f §7in §b%s §7— rift portal opens at fire time", pos.x, pos.y, pos.z, dimName)), false);
        return 1;
    }

    private static int targetEntity(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer executor = src.getPlayerOrException();
        // The single-entity selector makes getEntity throw when nothing matches, so entity is
        // non-null below.
        Entity entity = EntityArgument.getEntity(ctx, "target");
        // Non-living entities such as items or arrows are refused, and the reply shows their
        // type's translation key.
        if (!(entity instanceof LivingEntity)) {
            src.sendFailure(Component.literal("§c[Obvolix] Target must be a living entity (mob/player). Got: " + entity.getType().getDescriptionId()));
            return 0;
        }
        // The UUID check catches the executor selected through @s or by name.
        if (entity.getUUID().equals(executor.getUUID())) {
            src.sendFailure(Component.literal("§c[Obvolix] Cannot target yourself."));
            return 0;
        }
        PlayerAbilityData data = executor.getData(ObvolixAttachments.ABILITY_DATA);
        data.setLockedTargetEntity(entity.getUUID());
        String name = entity.getName().getString();
        src.sendSuccess(() -> Component.literal("§a[Obvolix] Target locked: §f" + name + " §7(" + entity.getType().getDescriptionId() + ") — next skulls will hunt this entity across any distance"), false);
        return 1;
    }

    private static int targetClear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer executor = src.getPlayerOrException();
        PlayerAbilityData data = executor.getData(ObvolixAttachments.ABILITY_DATA);
        // One call resets the lock as a whole, whichever kind was set, returning skulls to
        // nearest-hostile acquisition.
        data.clearLockedTarget();
        src.sendSuccess(() -> Component.literal("§e[Obvolix] Target lock cleared — nearest-hostile auto-acquisition restored."), false);
        return 1;
    }

    private static int targetStatus(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer executor = src.getPlayerOrException();
        PlayerAbilityData data = executor.getData(ObvolixAttachments.ABILITY_DATA);
        Component msg;
        // Checked in the order player, coordinate, entity; if more than one lock field is set,
        // only the first non-null one in that order is reported.
        if (data.getLockedTargetPlayer() != null) {
            // Only online players are looked up, so an offline locked player is shown by raw UUID.
            ServerPlayer locked = src.getServer().getPlayerList().getPlayer(data.getLockedTargetPlayer());
            String name = locked != null ? locked.getGameProfile().getName() : data.getLockedTargetPlayer().toString();
            msg = Component.literal("§b[Obvolix] Locked onto player: §f" + name);
        } else if (data.getLockedTargetCoord() != null) {
            Vec3 c = data.getLockedTargetCoord();
            // Only x, y and z are printed, even when a dimension was stored with the coordinate.
            msg = Component.literal(String.format("§b[Obvolix] Locked onto coord: §f%.1f, %.1f, %.1f", c.x, c.y, c.z));
        } else if (data.getLockedTargetEntity() != null) {
            // Look up the locked entity in any level — it may not be in the executor's level.
            UUID uuid = data.getLockedTargetEntity();
            Entity e = null;
            // The first level whose lookup returns any entity wins, alive or not. If no level has
            // it, the raw UUID is printed with a "not currently loaded" note.
            for (ServerLevel lvl : src.getServer().getAllLevels()) {
                e = lvl.getEntity(uuid);
                if (e != null) break;
            }
            String name = e != null ? e.getName().getString() + " (" + e.getType().getDescriptionId() + ")" : uuid + " [not currently loaded]";
            msg = Component.literal("§b[Obvolix] Locked onto entity: §f" + name);
        } else {
            msg = Component.literal("§7[Obvolix] No target lock — default nearest-hostile acquisition.");
        }
        src.sendSuccess(() -> msg, false);
        return 1;
    }

    // ============================================================
    // Sentinel — anchored defense sphere
    // ============================================================

    private static int sentinelPlace(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // The configured default radius does not pass through the 1..256 argument check, but it is
        // still compared against the configured maximum below.
        return sentinelPlaceInternal(ctx, ObvolixConfig.SENTINEL_DEFAULT_RADIUS.get());
    }

    private static int sentinelPlaceWithRadius(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Already bounded to 1..256 by the argument type.
        int r = IntegerArgumentType.getInteger(ctx, "radius");
        return sentinelPlaceInternal(ctx, r);
    }

    private static int sentinelPlaceInternal(CommandContext<CommandSourceStack> ctx, int radius) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();

        int maxRadius = ObvolixConfig.SENTINEL_MAX_RADIUS.get();
        // Too large a radius is refused, not clamped: with a maximum of 64, radius 100 fails and
        // nothing spawns, while radius 64 is accepted.
        if (radius > maxRadius) {
            src.sendFailure(Component.literal("§c[Obvolix] Defense radius capped at §f" + maxRadius + "§c blocks (config: sentinel.maxDefenseRadius)."));
            return 0;
        }

        // The same ownership query feeds remove, list and all three whitelist subcommands.
        List<ObvolixBodyguardEntity> existing = ObvolixBodyguardEntity.findOwnedSentinels(p);
        int max = ObvolixConfig.SENTINEL_MAX_PER_PLAYER.get();
        // Uses >=, so the maximum includes existing ones: with a maximum of 3, three placed
        // refuses and two placed allows a third. A maximum of 0 refuses every placement.
        if (existing.size() >= max) {
            src.sendFailure(Component.literal("§c[Obvolix] You already have §f" + existing.size() + "/" + max + "§c sentinels placed. Remove one first with §f/obvolix sentinel remove§c."));
            return 0;
        }

        // The anchor is the block at the executor's position. It is captured once and reused both
        // for spawning and for the coordinates in the reply.
        BlockPos anchor = p.blockPosition();
        ObvolixBodyguardEntity.spawnSentinelFor(p, anchor, radius);
        src.sendSuccess(() -> Component.literal(String.format(
            "§a[Obvolix] Sentinel placed at §f[%d, %d, %d]§a — defense radius §f%d§a blocks. Whitelist friends with §f/obvolix sentinel whitelist add <player>§a.",
            anchor.getX(), anchor.getY(), anchor.getZ(), radius)), true);
        return 1;
    }

    private static int sentinelRemove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        List<ObvolixBodyguardEntity> existing = ObvolixBodyguardEntity.findOwnedSentinels(p);
        if (existing.isEmpty()) {
            src.sendFailure(Component.literal("§c[Obvolix] You have no active sentinels."));
            return 0;
        }
        // Dismiss the closest one in the executor's dimension; if all in other dims, fallback to first.
        ObvolixBodyguardEntity target = null;
        // Squared distances avoid a square root, and only sentinels in the executor's level take
        // part. Sentinels 10 and 30 blocks away compare as 100 against 900, so the nearer one is
        // chosen.
        double bestSq = Double.MAX_VALUE;
        for (ObvolixBodyguardEntity bg : existing) {
            if (bg.level() != p.level()) continue;
            double d = bg.distanceToSqr(p);
            if (d < bestSq) { bestSq = d; target = bg; }
        }
        if (target == null) target = existing.get(0);
        target.cinematicDismiss();
        // The count comes from the list taken before dismissal, minus one: owning three prints "2
        // remaining".
        src.sendSuccess(() -> Component.literal("§a[Obvolix] Sentinel dismissed. " + (existing.size() - 1) + " remaining."), true);
        return 1;
    }

    private static int sentinelList(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        List<ObvolixBodyguardEntity> existing = ObvolixBodyguardEntity.findOwnedSentinels(p);
        if (existing.isEmpty()) {
            src.sendSuccess(() -> Component.literal("§7[Obvolix] You have no active sentinels."), false);
            return 1;
        }
        // The header shows the count against the configured maximum, for example "2/3", and each
        // sentinel then goes out as its own message.
        int max = ObvolixConfig.SENTINEL_MAX_PER_PLAYER.get();
        src.sendSuccess(() -> Component.literal("§b[Obvolix] Sentinels: §f" + existing.size() + "/" + max), false);
        for (int i = 0; i < existing.size(); i++) {
            ObvolixBodyguardEntity bg = existing.get(i);
            // A sentinel without an anchor is printed as "?".
            BlockPos anchor = bg.getAnchorPos();
            String anchorStr = anchor == null ? "?" : String.format("[%d, %d, %d]", anchor.getX(), anchor.getY(), anchor.getZ());
            String levelKey = bg.level().dimension().location().toString();
            // The state shown depends only on the berserk target count: any non-zero count shows
            // BERSERK with that number, and zero shows idle.
            int huntCount = bg.getBerserkTargets().size();
            int wlCount = bg.getSentinelWhitelist().size();
            String state = huntCount > 0 ? "§c[BERSERK — hunting " + huntCount + "]" : "§a[idle]";
            // A copy of the counter is made because the lambda cannot capture i, which changes on
            // every iteration.
            int idx = i;
            src.sendSuccess(() -> Component.literal(String.format("  §7#%d §f%s §7in §f%s §7radius=§f%d §7whitelist=§f%d %s",
                idx + 1, anchorStr, levelKey, bg.getDefenseRadius(), wlCount, state)), false);
        }
        return 1;
    }

    private static int sentinelWhitelistAdd(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        ServerPlayer who = EntityArgument.getPlayer(ctx, "who");
        List<ObvolixBodyguardEntity> existing = ObvolixBodyguardEntity.findOwnedSentinels(p);
        if (existing.isEmpty()) {
            src.sendFailure(Component.literal("§c[Obvolix] You have no active sentinels."));
            return 0;
        }
        // Counts only sentinels where addSentinelWhitelist reports a new entry. With three
        // sentinels and the player already on one, the reply says 2. The berserk removal runs on
        // every sentinel regardless.
        int added = 0;
        for (ObvolixBodyguardEntity bg : existing) {
            if (bg.addSentinelWhitelist(who.getUUID())) added++;
            // Whitelisting also cancels any pending berserk on this player.
            bg.removeBerserkTarget(who.getUUID());
        }
        // Effectively final copy for the reply lambda. A count of zero is still reported with
        // result 1.
        int addedF = added;
        src.sendSuccess(() -> Component.literal("§a[Obvolix] Whitelisted §f" + who.getName().getString() + "§a on §f" + addedF + "§a sentinel(s)."), true);
        return 1;
    }

    private static int sentinelWhitelistRemove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        ServerPlayer who = EntityArgument.getPlayer(ctx, "who");
        List<ObvolixBodyguardEntity> existing = ObvolixBodyguardEntity.findOwnedSentinels(p);
        if (existing.isEmpty()) {
            src.sendFailure(Component.literal("§c[Obvolix] You have no active sentinels."));
            return 0;
        }
        // Counts only sentinels that actually held the entry. Removal does not put the player back
        // into any sentinel's berserk targets.
        int removed = 0;
        for (ObvolixBodyguardEntity bg : existing) {
            if (bg.removeSentinelWhitelist(who.getUUID())) removed++;
        }
        // Effectively final copy so the reply lambda can capture the count.
        int removedF = removed;
        src.sendSuccess(() -> Component.literal("§a[Obvolix] Removed §f" + who.getName().getString() + "§a from §f" + removedF + "§a sentinel whitelist(s)."), true);
        return 1;
    }

    private static int sentinelWhitelistList(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = src.getPlayerOrException();
        List<ObvolixBodyguardEntity> existing = ObvolixBodyguardEntity.findOwnedSentinels(p);
        if (existing.isEmpty()) {
            src.sendFailure(Component.literal("§c[Obvolix] You have no active sentinels."));
            return 0;
        }
        // Aggregate across all owned sentinels — players might have different whitelists per sentinel.
        Set<UUID> union = new HashSet<>();
        // The union removes duplicates, so a player on several sentinels appears once, and the
        // reply does not show which sentinel holds which entry.
        for (ObvolixBodyguardEntity bg : existing) union.addAll(bg.getSentinelWhitelist());
        if (union.isEmpty()) {
            src.sendSuccess(() -> Component.literal("§7[Obvolix] Sentinel whitelist is empty."), false);
            return 1;
        }
        MinecraftServer server = src.getServer();
        StringBuilder sb = new StringBuilder("§b[Obvolix] Sentinel whitelist:");
        // The union is a HashSet, so its order is unspecified. Unlike the bodyguard protect list,
        // offline entries get no profile-cache lookup and show the first eight characters of the
        // UUID.
        for (UUID id : union) {
            ServerPlayer sp = server.getPlayerList().getPlayer(id);
            String name = sp != null ? sp.getName().getString() : id.toString().substring(0, 8) + "… (offline)";
            sb.append("\n  §7- §f").append(name);
        }
        String msg = sb.toString();
        src.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }
}
