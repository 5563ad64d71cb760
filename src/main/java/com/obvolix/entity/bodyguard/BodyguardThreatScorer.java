package com.obvolix.entity.bodyguard;

import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.ObvolixDamageSources;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.Nullable;

/**
 * Scoring / opt-out for bodyguard target candidates. Every entity in
 * "threat scan" is passed through {@link #score(LivingEntity, Player, Collection, ObvolixBodyguardEntity)}
 * which returns either an integer score (higher = more dangerous) or
 * {@link #REJECT}.
 *
 * The reject list:
 *   - no self / no spectator / no dead entity
 *   - no ArmorStand
 *   - SENTINEL mode: whitelisted entities are never engaged, only
 *     berserk targets qualify
 *   - the owner's per-player target mode (passive / hostiles only /
 *     players only)
 *   - no protected player / no allied player / no player's minion
 *   - no player who can use Obvolix, nor their pets
 *   - no other bodyguard of the same owner
 *   - no entity that isn't actively hostile to the protected players or
 *     the guard
 *
 * The scorer does not filter by distance; distance only refines the score.
 */
public final class BodyguardThreatScorer {

    /** Marker return value: skip this candidate. */
    public static final int REJECT = Integer.MIN_VALUE;

    /** Anything at or below this score is "not worth engaging". */
    public static final int IGNORE_THRESHOLD = 5;

    private BodyguardThreatScorer() {}

    /**
     * Score a candidate. Higher = more dangerous. Returns
     * {@link #REJECT} if the candidate must not be engaged.
     */
    public static int score(LivingEntity candidate, @Nullable Player owner, ObvolixBodyguardEntity guard) {
        // A null owner means no protected players, so the ally rejections and the ally-hostility
        // checks all do nothing.
        return score(candidate, owner, owner == null ? Collections.emptyList() : List.of(owner), guard);
    }

    /**
     * Team-aware scoring. {@code protectedAllies} is the player +
     * their allies. All HARD-REJECT checks run against the entire
     * ally set.
     */
    public static int score(LivingEntity candidate, @Nullable Player owner,
                            Collection<Player> protectedAllies, ObvolixBodyguardEntity guard) {
        if (candidate == guard) return REJECT;
        if (!candidate.isAlive()) return REJECT;
        if (candidate.isSpectator()) return REJECT;
        if (candidate instanceof ArmorStand) return REJECT;

        // ===== Sentinel mode: strict whitelist + berserk override =====
        if (guard.isSentinelMode()) {
            // Whitelisted entities are never engaged; berserk targets
            // score above the auto-engage threshold.
            UUID candId = candidate.getUUID();
            if (guard.getSentinelWhitelist().contains(candId)) return REJECT;
            // A berserk target gets a fixed 1000 with no distance refinement, which keeps it far
            // above IGNORE_THRESHOLD.
            if (guard.getBerserkTargets().contains(candId)) return 1000;
            // Any other entity in sentinel mode is rejected — no
            // wandering combat, no protector drift.
            return REJECT;
        }

        // ===== Per-player target mode =====
        if (owner instanceof ServerPlayer sp) {
            PlayerAbilityData.BodyguardTargetMode mode =
                    sp.getData(ObvolixAttachments.ABILITY_DATA).getBodyguardTargetMode();
            switch (mode) {
                case PASSIVE -> { return REJECT; }
                case HOSTILES_ONLY -> { if (candidate instanceof Player) return REJECT; }
                case AGGRESSIVE_PLAYERS_ONLY -> {
                    if (!(candidate instanceof Player)) return REJECT;
                }
            }
        }

        // ===== HARD REJECT: protected player + ANY ally =====
        for (Player ally : protectedAllies) {
            if (candidate == ally) return REJECT;
            if (ObvolixDamageSources.isOwnedBy(candidate, ally)) return REJECT;
            if (candidate instanceof Player otherPlayer && ObvolixDamageSources.areTeammates(ally, otherPlayer)) return REJECT;
            Team t1 = ally.getTeam();
            Team t2 = candidate.getTeam();
            // Shared-team rejection holds only when the team forbids friendly fire.
            if (t1 != null && t2 != null && t1 == t2 && !t1.isAllowFriendlyFire()) return REJECT;
        }

        // ===== HARD REJECT: a Player who can use Obvolix =====
        if (candidate instanceof Player otherPlayer && ObvolixAccess.canUseObvolix(otherPlayer)) {
            return REJECT;
        }

        // ===== HARD REJECT: any other bodyguard that shares the same owner =====
        if (candidate instanceof ObvolixBodyguardEntity otherGuard
                && owner != null && otherGuard.getOwnerUUID() != null
                && otherGuard.getOwnerUUID().equals(owner.getUUID())) {
            return REJECT;
        }

        // ===== HARD REJECT: owned entity belongs to ANY team member =====
        if (candidate instanceof OwnableEntity ow && ow.getOwnerUUID() != null) {
            for (Player ally : protectedAllies) {
                Player petOwner = ally.level().getPlayerByUUID(ow.getOwnerUUID());
                // The pet's owner has to be loaded in the ally's level before any of these
                // rejections can apply.
                if (petOwner == null) continue; // owner not present, don't reject blindly
                if (petOwner == ally) return REJECT; // it's literally an ally's pet
                if (ObvolixDamageSources.areTeammates(ally, petOwner)) return REJECT;
                // If the pet's owner is a Obvolix user, do NOT engage their pet either.
                if (ObvolixAccess.canUseObvolix(petOwner)) return REJECT;
            }
        }

        // ===== Hostility check: are we actually being threatened by this candidate? =====
        int hostilityScore = 0;

        // 1) The candidate is currently attacking ANY protected ally.
        for (Player ally : protectedAllies) {
            if (candidate instanceof Mob mob && mob.getTarget() == ally) {
                hostilityScore = Math.max(hostilityScore, 240);
            }
            if (candidate.getLastHurtMob() == ally) {
                hostilityScore = Math.max(hostilityScore, 200);
            }
            if (candidate.getLastHurtByMob() == ally) {
                hostilityScore = Math.max(hostilityScore, 180);
            }
            if (ally.getLastHurtByMob() == candidate) {
                hostilityScore = Math.max(hostilityScore, 220);
            }
        }

        // 2) Guard-vs-candidate hysteresis
        if (guard.getLastHurtByMob() == candidate) {
            hostilityScore = Math.max(hostilityScore, 100);
        }
        if (candidate.getLastHurtByMob() == guard) {
            hostilityScore = Math.max(hostilityScore, 80);
        }
        if (candidate instanceof Mob mob && mob.getTarget() == guard) {
            hostilityScore = Math.max(hostilityScore, 130);
        }

        // ===== Players path: a non-ally player, optionally only when recently aggressive =====
        if (candidate instanceof Player p && !protectedAllies.contains(p)) {
            boolean playersOnlyIfAggressive = ObvolixConfig.BODYGUARD_PLAYERS_ONLY_IF_AGGRESSIVE.get();
            if (playersOnlyIfAggressive) {
                // Search each ally's hurtByMob timestamp for this player
                int window = ObvolixConfig.BODYGUARD_PLAYER_AGGRESSION_WINDOW.get();
                for (Player ally : protectedAllies) {
                    // Each timestamp is its own entity's tickCount.
                    boolean recentlyAttackedAlly = ally.getLastHurtByMob() == p
                            && ally.tickCount - ally.getLastHurtByMobTimestamp() < window;
                    boolean allyHurtThemBack = candidate.getLastHurtByMob() == ally
                            && candidate.tickCount - candidate.getLastHurtByMobTimestamp() < window;
                    if (recentlyAttackedAlly || allyHurtThemBack) {
                        hostilityScore = Math.max(hostilityScore, 220);
                        break;
                    }
                }
            } else {
                // Lenient: anyone is fair game.
                hostilityScore = Math.max(hostilityScore, 110);
            }
        }

        // ===== Reject plain ambient mobs without recent hostility =====
        if (hostilityScore == 0) {
            return REJECT;
        }

        // ===== Refine by distance to the NEAREST protected player =====
        int refinementScore = 0;
        double nearestAllyDist = Double.MAX_VALUE;
        Player nearestAlly = null;
        for (Player ally : protectedAllies) {
            double d = candidate.distanceToSqr(ally);
            if (d < nearestAllyDist) {
                nearestAllyDist = d;
                nearestAlly = ally;
            }
        }
        if (nearestAlly != null) {
            double dist = Math.sqrt(nearestAllyDist);
            // Example: an ally 10 blocks away adds 30 − 15 = 15. At 20 blocks or more this bonus
            // drops to 0.
            refinementScore += (int) Math.max(0, 30 - dist * 1.5);
            // Heavy weight when the nearest ally is injured and within 10 blocks
            if (nearestAlly.getHealth() < nearestAlly.getMaxHealth() * 0.4F && nearestAllyDist < 100) {
                refinementScore += 60;
            }
        }

        // Armed player bonus
        if (candidate instanceof Player p1 && !p1.getMainHandItem().isEmpty()) {
            refinementScore += 10;
        }

        return hostilityScore + refinementScore;
    }

    /**
     * Returns true if the source of {@code damage} should be treated
     * as a hostile threat.
     */
    public static boolean isHostileSource(@Nullable DamageSource damage, @Nullable Player owner, ObvolixBodyguardEntity guard) {
        if (damage == null) return false;
        Entity attacker = damage.getEntity();
        if (attacker == null) return false;
        if (attacker == owner) return false;
        if (attacker == guard) return false;
        // Projectiles are exempt only when the owner fired them; an ally's arrow still goes on to
        // the checks below.
        if (attacker instanceof Projectile proj && proj.getOwner() == owner) return false;
        if (attacker instanceof LivingEntity le) {
            int s = score(le, owner, guard);
            // REJECT is Integer.MIN_VALUE, so the threshold test alone would already exclude it.
            return s != REJECT && s > IGNORE_THRESHOLD;
        }
        // Non-living attackers such as TNT or crystals always count as hostile.
        return true; // unknown source — engage
    }

    /** True if the candidate is a valid target under basic rules (ignoring hostility). */
    public static boolean canTargetBasic(Entity e) {
        if (e instanceof LivingEntity living) {
            if (!living.isAlive() || living.isSpectator()) return false;
            if (living instanceof ArmorStand) return false;
            return true;
        }
        return false;
    }

    /** Returns true if the entity is an end crystal or primed TNT. */
    public static boolean isStructureThreat(Entity e) {
        return e instanceof EndCrystal
                || e instanceof PrimedTnt;
    }
}
