package com.obvolix.ability.impl;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.client.fx.FxType;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.HomingSkullEntity;
import com.obvolix.network.payload.AbilityStateS2C;
import com.obvolix.network.payload.SkullLaunchFxS2C;
import com.obvolix.sound.ObvolixSounds;
import com.obvolix.util.ObvolixFxSpawner;
import com.obvolix.util.ObvolixTargeting;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class HomingSkullAbility implements Ability {

    @Override public AbilityType type()     { return AbilityType.HOMING_SKULL; }
    @Override public int cooldownTicks()    { return ObvolixConfig.SKULL_COOLDOWN.get(); }
    @Override public boolean supportsCharging() { return true; }

    @Override
    public boolean canActivate(ServerPlayer player, PlayerAbilityData data) {
        long currentTick = player.level().getGameTime();
        if (data.isOnCooldown(AbilityType.HOMING_SKULL, currentTick)) return false;
        // Re-sync the local counter if it has drifted above the actual number of live
        // skulls. Without this, MAX_ACTIVE_SKULLS could block firing indefinitely. We cap
        // at the actual in-level skull count whenever the local counter exceeds it.
        int cap = ObvolixConfig.MAX_ACTIVE_SKULLS.get();
        // A live-skull scan runs only when the counter is at or above the cap, so the full-world
        // walk is not paid on every activation.
        if (data.getActiveSkullCount() >= cap) {
            int actual = countOwnedSkulls(player);
            // The counter is only lowered here, never raised, so it can drop to the real count but
            // never climb to it.
            if (actual < data.getActiveSkullCount()) {
                data.setActiveSkullCount(actual);
            }
        }
        return data.getActiveSkullCount() < cap;
    }

    /** Count live HomingSkullEntity owned by this player across all loaded server levels. */
    private static int countOwnedSkulls(ServerPlayer player) {
        // Returns 0 off a server level, which lets canActivate reset the counter and allow a shot.
        if (!(player.level() instanceof net.minecraft.server.level.ServerLevel here)) return 0;
        net.minecraft.server.MinecraftServer server = here.getServer();
        java.util.UUID ownerId = player.getUUID();
        int count = 0;
        // Every loaded dimension is scanned because cross-dimension skulls live in the target's
        // level, not the firer's.
        for (net.minecraft.server.level.ServerLevel level : server.getAllLevels()) {
            for (net.minecraft.world.entity.Entity e : level.getAllEntities()) {
                if (e instanceof com.obvolix.entity.HomingSkullEntity skull
                        && ownerId.equals(skull.getOwnerUUID())
                        && !skull.isRemoved()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void activate(ServerPlayer player, PlayerAbilityData data, int chargeLevel) {
        Vec3 look = player.getLookAngle();
        boolean mjolnir = data.isMjolnirMode();

        // ── Determine target ────────────────────────────────────────────────
        LivingEntity target = null;
        Vec3 lockedCoord = null;
        boolean longRange = false;
        boolean lockUsed = false;
        // Cross-dimensional support — when the locked target lives in a different
        // ServerLevel than the player, the skull is spawned in the target's dimension
        // near the destination.
        ServerLevel spawnLevel = (ServerLevel) player.level();
        boolean crossDim = false;

        // Long-range lock check
        java.util.UUID lockedPlayerId  = data.getLockedTargetPlayer();
        Vec3           lockedCoordSrv  = data.getLockedTargetCoord();
        net.minecraft.resources.ResourceKey<Level> lockedCoordDim = data.getLockedTargetCoordDim();
        java.util.UUID lockedEntityId  = data.getLockedTargetEntity();

        // Lock priority is player, then coordinate, then entity; only the first non-null lock is
        // considered.
        if (lockedPlayerId != null) {
            // Try in-dim first, then cross-dim.
            ServerPlayer locked = player.level().getServer()
                                        .getPlayerList().getPlayer(lockedPlayerId);
            // Same level means a normal launch from the firer; a different server level means a
            // cross-dimension spawn.
            if (locked != null && locked.level() == player.level()) {
                target = locked;
                longRange = true;
                lockUsed = true;
            } else if (locked != null && locked.level() instanceof ServerLevel targetLevel) {
                target = locked;
                longRange = true;
                lockUsed = true;
                spawnLevel = targetLevel;
                crossDim = true;
            } else {
                // An offline locked player clears the lock, and the nearest-target search below
                // takes over.
                data.clearLockedTarget();
                player.sendSystemMessage(Component.literal("§e[Obvolix] Locked player is offline — lock cleared, using nearest target instead.").copy().withStyle(ChatFormatting.YELLOW));
            }
        } else if (lockedCoordSrv != null) {
            lockedCoord = lockedCoordSrv;
            longRange = true;
            lockUsed = true;
            // Cross-dim coord lock — only honoured if the destination dim is loaded.
            if (lockedCoordDim != null && lockedCoordDim != player.level().dimension()) {
                ServerLevel targetLevel = player.level().getServer().getLevel(lockedCoordDim);
                // An unloaded destination keeps the coordinate but spawns the skull in the firer's
                // level.
                if (targetLevel != null) {
                    spawnLevel = targetLevel;
                    crossDim = true;
                } else {
                    player.sendSystemMessage(Component.literal(
                        "§e[Obvolix] Locked dimension '" + lockedCoordDim.location() + "' not loaded — falling back to current dimension.")
                        .copy().withStyle(ChatFormatting.YELLOW));
                }
            }
        } else if (lockedEntityId != null) {
            // Locked entity (may be in another dim) — look it up across all loaded levels.
            net.minecraft.world.entity.Entity resolved = null;
            for (ServerLevel lvl : player.level().getServer().getAllLevels()) {
                // The first level holding the UUID wins the lookup.
                resolved = lvl.getEntity(lockedEntityId);
                if (resolved != null) break;
            }
            if (resolved instanceof LivingEntity le && le.isAlive() && le.level() == player.level()) {
                target = le; longRange = true; lockUsed = true;
            } else if (resolved instanceof LivingEntity le && le.isAlive() && le.level() instanceof ServerLevel targetLevel) {
                target = le; longRange = true; lockUsed = true;
                spawnLevel = targetLevel;
                crossDim = true;
            } else {
                data.clearLockedTarget();
                player.sendSystemMessage(Component.literal("§e[Obvolix] Locked entity no longer exists — lock cleared, using nearest target instead.").copy().withStyle(ChatFormatting.YELLOW));
            }
        }

        // Auto-targeting runs only when no lock produced a target, including after a lock was
        // cleared above.
        if (target == null && lockedCoord == null) {
            target = ObvolixTargeting.findBestTarget(player.level(), player.position(),
                    player, ObvolixConfig.MAX_TRACKING_DISTANCE.get());
        }

        // ── Spawn position & travel direction ───────────────────────────────
        // Cross-dim skulls spawn 30 blocks horizontally from the destination point,
        // offset toward the firer and 5 blocks up. Same-dim skulls launch 1.5 blocks
        // in front of the firer's eyes.
        Vec3 spawnPos;
        if (crossDim) {
            Vec3 anchor;
            if (target != null)             anchor = target.getEyePosition();
            else if (lockedCoord != null)   anchor = lockedCoord;
            else                            anchor = player.position();
            // Horizontal offset toward the firer (or straight above when no good direction)
            Vec3 dirToFirer = new Vec3(
                player.position().x - anchor.x,
                0.0,
                player.position().z - anchor.z);
            // The squared length must exceed 0.001, a horizontal distance above about 0.03 blocks;
            // otherwise normalize would give a meaningless direction, so the skull drops from 30
            // blocks straight up instead.
            if (dirToFirer.lengthSqr() > 0.001) {
                dirToFirer = dirToFirer.normalize().scale(30.0);
                // For example, an anchor at (0,64,0) with the firer due east gives a spawn point
                // of (30,69,0).
                spawnPos = anchor.add(dirToFirer.x, 5.0, dirToFirer.z);
            } else {
                spawnPos = anchor.add(0, 30.0, 0);
            }
        } else {
            spawnPos = player.getEyePosition().add(look.scale(1.5));
        }

        HomingSkullEntity skull = new HomingSkullEntity(spawnLevel, player, target, mjolnir);
        skull.setPos(spawnPos);
        skull.setChargeLevel(chargeLevel);
        if (longRange) skull.setLongRange(true);
        if (lockedCoord != null) skull.setLockedCoord(lockedCoord);

        // Launch position is recorded after the spawn position (including any cross-dim offset) is set.
        skull.setLaunchPos(skull.position());

        // Speed — locked long-range shots use a configurable speed multiplier
        double speed = ObvolixConfig.SKULL_SPEED.get();
        if (longRange) {
            // Coordinate locks and entity or player locks use separate multipliers.
            double mult = (lockedCoord != null)
                ? ObvolixConfig.LONG_RANGE_SPEED_MULT.get()
                : ObvolixConfig.LONG_RANGE_PLAYER_SPEED_MULT.get();
            speed *= mult;
        }

        // Aim at the target or locked coordinate; otherwise fire along the look vector.
        Vec3 aim = look;
        // The aim is taken from the skull's spawn point, so cross-dimension skulls head from their
        // offset point toward the target.
        if (target != null)             aim = target.getEyePosition().subtract(skull.position()).normalize();
        else if (lockedCoord != null)   aim = lockedCoord.subtract(skull.position()).normalize();

        skull.setDeltaMovement(aim.scale(speed));

        // Level 3 skulls ignore collision physics.
        if (chargeLevel >= 3) skull.noPhysics = true;

        spawnLevel.addFreshEntity(skull);
        // The counter rises only after the entity is added; canActivate relies on it to stay under
        // the cap.
        data.incrementSkullCount();
        // The owner's HUD shows the new skull count.
        PacketDistributor.sendToPlayer(player, new AbilityStateS2C(data.isShieldActive(), data.isSpeedActive(),
                data.isMjolnirMode(), data.getChargeStartTick(), data.getActiveSkullCount()));

        // ── Cross-dimensional rift FX ──────────────────────────────────────
        // One rift opens in front of the firer, a second at the skull's spawn point
        // in the destination dimension.
        if (crossDim && player.level() instanceof ServerLevel firerLevel) {
            Vec3 entryPos = player.getEyePosition().add(look.scale(1.2));
            ObvolixFxSpawner.spawn(firerLevel, FxType.RIFT, entryPos.x, entryPos.y, entryPos.z, 0, 0, 0, 1, 0f, 256);
            // Drop a second cloud at the destination so the incoming skull is visible.
            ObvolixFxSpawner.spawn(spawnLevel, FxType.RIFT, spawnPos.x, spawnPos.y, spawnPos.z, 0, 0, 0, 1, 0f, 256);
            // Paired teleport SFX — origin and destination.
            firerLevel.playSound(null, entryPos.x, entryPos.y, entryPos.z,
                net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT,
                net.minecraft.sounds.SoundSource.HOSTILE, 1.4f, 0.8f);
            spawnLevel.playSound(null, spawnPos.x, spawnPos.y, spawnPos.z,
                net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT,
                net.minecraft.sounds.SoundSource.HOSTILE, 1.4f, 0.8f);
        }

        // Pitch descends with each charge level (higher charge = louder, lower)
        float pitch = 1.0f - chargeLevel * 0.15f;
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
            ObvolixSounds.SKULL_LAUNCH.get(), SoundSource.PLAYERS, 1.0f + chargeLevel * 0.3f, pitch);

        // Distinct lock-on chime when a long-range target is acquired
        if (lockUsed) {
            // Sent only to the firer's connection, so only the firer hears the lock-on chime.
            player.connection.send(new ClientboundSoundPacket(
                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(ObvolixSounds.SKULL_LOCK_ON.get()),
                SoundSource.PLAYERS,
                player.getX(), player.getY(), player.getZ(),
                0.9f, 1.5f, player.getRandom().nextLong()));
        }

        // Screen-shake around the firer
        if (player.level() instanceof ServerLevel sl) {
            // For example, level 2 gives a radius of 13 and a magnitude of 0.08.
            float shakeRadius = 8.0f + chargeLevel * 2.5f;
            float shakeMag    = 0.04f + chargeLevel * 0.02f;
            com.obvolix.entity.ScreenShakeEntity.spawn(sl, player.position(),
                shakeRadius, shakeMag, 4, 8);
        }

        // Launch FX for the firer (muzzle flash)
        PacketDistributor.sendToPlayer(player,
                new SkullLaunchFxS2C(player.getEyePosition(), look, (byte) chargeLevel, mjolnir));
    }
}
