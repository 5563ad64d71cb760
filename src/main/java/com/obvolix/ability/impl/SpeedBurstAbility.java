/*
 * Runs a timed speed burst. activate stores an end tick and a flag, adds the player's UUID to a
 * shared set, applies speed, jump boost and optional slow falling, then announces the change. tick
 * is enabled by requiresTick. It ends the burst once the stored window lapses. Otherwise it resets
 * fall distance, slows nearby non-teammates and their projectiles on even ticks, and emits a trail
 * while the player moves. Ending clears the flag and the set entry, hands this player's tracked
 * projectiles back to ArrowSlowdownTracker and resends state, keeping the set, the flag and the
 * tracker in step.
 */
package com.obvolix.ability.impl;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.ability.effect.ArrowSlowdownTracker;
import com.obvolix.client.particle.ObvolixParticles;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.network.payload.AbilityStateS2C;
import com.obvolix.network.payload.SpeedActiveBroadcastS2C;
import com.obvolix.util.ObvolixDamageSources;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Non-targeting, self-buff: adds movement speed + jump boost, optionally
 * disables fall damage and slows nearby entities/projectiles (never teammates).
 */
public class SpeedBurstAbility implements Ability {

    // Ticks between slowWorld passes while the burst is active.
    private static final int SLOW_WORLD_INTERVAL = 2;

    /**
     * UUIDs of every player currently in a speed burst.
     */
    public static final Set<UUID> ACTIVE_SPEED_PLAYERS = ConcurrentHashMap.newKeySet();

    /**
     * True if any player is currently in a speed burst.
     */
    public static boolean anyActive() {
        // The set is a ConcurrentHashMap key set, so this check never throws
        // ConcurrentModificationException while entries are being added or removed.
        return !ACTIVE_SPEED_PLAYERS.isEmpty();
    }

    @Override
    public AbilityType type() { return AbilityType.SPEED_BURST; }

    @Override
    public int cooldownTicks() { return ObvolixConfig.SPEED_COOLDOWN.get(); }

    @Override
    public boolean requiresTick() { return true; }

    @Override
    public boolean canActivate(ServerPlayer player, PlayerAbilityData data) {
        long currentTick = player.level().getGameTime();
        // Refuses while on cooldown or while a burst is still flagged, so bursts cannot stack.
        return !data.isOnCooldown(AbilityType.SPEED_BURST, currentTick)
            && !data.isSpeedActive();
    }

    @Override
    public void activate(ServerPlayer player, PlayerAbilityData data, int chargeLevel) {
        int duration = ObvolixConfig.SPEED_DURATION.get();
        long endTick = player.level().getGameTime() + duration;

        data.setEffectEndTick(AbilityType.SPEED_BURST, endTick);
        data.setSpeedActive(true);
        // tick removes this entry when the window lapses, and anyActive reads this set.
        ACTIVE_SPEED_PLAYERS.add(player.getUUID());

        // SPEED_MULTIPLIER is a ratio (1.0 = no change); MobEffect amplifier
        // 0 = roughly +20% base, amplifier 1 = +40%, etc. This approximates.
        int amplifier = (int) Math.max(0, (ObvolixConfig.SPEED_MULTIPLIER.get() - 1.0) * 5);
        player.addEffect(new MobEffectInstance(
            MobEffects.MOVEMENT_SPEED, duration, amplifier, false, false
        ));
        // Amplifier 2 is Jump Boost III.
        player.addEffect(new MobEffectInstance(
            MobEffects.JUMP, duration, 2, false, false
        ));

        if (ObvolixConfig.SPEED_NO_FALL_DAMAGE.get()) {
            // When the same config flag is on, this pairs with the fall-distance reset in tick.
            player.addEffect(new MobEffectInstance(
                MobEffects.SLOW_FALLING, duration, 0, false, false
            ));
        }

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 0.5f, 2.0f);
        if (player.level() instanceof ServerLevel sl) {
            sl.sendParticles(ObvolixParticles.ROAR.get(),
                player.getX(), player.getY() + 1.0, player.getZ(),
                1, 0.0, 0.0, 0.0, 0.0);
        }

        syncToClient(player, data);
        broadcastSpeedActive(player, true);
    }

    @Override
    public void tick(ServerPlayer player, PlayerAbilityData data) {
        if (!data.isSpeedActive()) return;

        long currentTick = player.level().getGameTime();
        // The stored end tick, not the potion timers, decides when the burst ends.
        if (!data.isEffectActive(AbilityType.SPEED_BURST, currentTick)) {
            data.setSpeedActive(false);
            ACTIVE_SPEED_PLAYERS.remove(player.getUUID());
            // Releases the projectiles that slowWorld registered under this player's UUID.
            ArrowSlowdownTracker.restoreAllForPlayer(player);
            syncToClient(player, data);
            broadcastSpeedActive(player, false);
            return; // skip slowWorld so we don't immediately re-add projectiles
        }

        if (ObvolixConfig.SPEED_NO_FALL_DAMAGE.get()) {
            // Fall distance is reset every tick, so it never builds up while the burst lasts.
            player.resetFallDistance();
        }

        // With an interval of 2, this runs only on even game ticks.
        if (currentTick % SLOW_WORLD_INTERVAL == 0) {
            slowWorld(player);
        }

        // Purple light trail at feet, waist and head while moving.
        if (currentTick % 2 == 0 && player.level() instanceof ServerLevel sl) {
            // A squared horizontal speed above 0.005 means roughly 0.07 blocks per tick, so
            // standing still or barely drifting emits no trail.
            if (player.getDeltaMovement().horizontalDistanceSqr() > 0.005) {
                SimpleParticleType trail = ObvolixParticles.LIGHT_TRAIL_PURPLE.get();
                sl.sendParticles(trail,
                    player.getX(), player.getY() + 0.3, player.getZ(),
                    1, 0, 0, 0, 0);
                sl.sendParticles(trail,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    1, 0, 0, 0, 0);
                sl.sendParticles(trail,
                    player.getX(), player.getY() + 1.6, player.getZ(),
                    1, 0, 0, 0, 0);
            }
        }
    }

    private void slowWorld(Player player) {
        // The cast holds because the only caller, tick, passes a ServerPlayer, whose level is a
        // ServerLevel.
        ServerLevel level = (ServerLevel) player.level();
        double radius = ObvolixConfig.SPEED_SLOW_RADIUS.get();
        AABB box = player.getBoundingBox().inflate(radius);

        // The box reaches radius blocks past the player's hitbox on every side, so the area is a
        // cube, not a sphere.
        for (Entity entity : level.getEntities(player, box)) {
            if (entity == player) continue;
            // Teammate players are skipped before the type branches, so they are neither tracked
            // nor given effects.
            if (entity instanceof Player targetPlayer
                    && ObvolixDamageSources.areTeammates(player, targetPlayer)) continue;

            if (entity instanceof Projectile proj) {
                // Fishing bobbers are never slowed.
                if (proj instanceof FishingHook) continue;

                // Never slow teammates' projectiles either.
                Entity projOwner = proj.getOwner();
                if (projOwner instanceof Player ownerPlayer
                        && ObvolixDamageSources.areTeammates(player, ownerPlayer)) continue;

                // Registered under this player's UUID so that tick can release the same
                // projectiles when the burst ends.
                ArrowSlowdownTracker.trackProjectile(proj, player.getUUID());
            } else if (entity instanceof LivingEntity living) {
                if (living instanceof Player p && ObvolixDamageSources.areTeammates(player, p)) continue;
                // Short, strong slowness and weakness, refreshed on every
                // pass so non-teammates stay nearly frozen for the burst.
                living.addEffect(new MobEffectInstance(
                    MobEffects.MOVEMENT_SLOWDOWN, 10, 9, false, false));
                // Amplifier 9 is level X of each effect. Because each lasts 10 ticks and is
                // reapplied every 2 ticks, both wear off about 10 ticks after the target leaves
                // the box or the burst ends.
                living.addEffect(new MobEffectInstance(
                    MobEffects.WEAKNESS, 10, 9, false, false));
                // Block new sonic booms via the cooldown memory and cancel
                // one that is already charging.
                if (living instanceof Warden warden
                        && ObvolixConfig.SPEED_DISABLE_WARDEN_SONIC.get()) {
                    // The 200-tick expiry restarts on every pass, so a warden stays blocked while
                    // in range and for up to 200 ticks after the last pass.
                    warden.getBrain().setMemoryWithExpiry(
                        MemoryModuleType.SONIC_BOOM_COOLDOWN,
                        Unit.INSTANCE,
                        200L
                    );
                    warden.getBrain().eraseMemory(MemoryModuleType.SONIC_BOOM_SOUND_DELAY);
                }
            }
        }
    }

    private void syncToClient(ServerPlayer player, PlayerAbilityData data) {
        // This is the same five-field payload that ReflectionShieldAbility sends, so the owner's
        // client receives the complete ability state each time.
        PacketDistributor.sendToPlayer(player, new AbilityStateS2C(
            data.isShieldActive(),
            data.isSpeedActive(),
            data.isMjolnirMode(),
            data.getChargeStartTick(),
            data.getActiveSkullCount()
        ));
    }

    /** Tells every client tracking this player (plus the player's own
     *  client) that SPEED_BURST turned on or off for them. */
    public static void broadcastSpeedActive(ServerPlayer player, boolean active) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
            player, new SpeedActiveBroadcastS2C(player.getUUID(), active));
    }

}
