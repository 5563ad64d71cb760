/*
 * Fires a horizontal fan of homing skulls around the player's look heading in one activation, then
 * plays burst FX, screen shake and launch sounds, starts its own cooldown and reports the volley
 * size in chat. canActivate checks the cooldown and the shared live-skull counter. activate sizes
 * the volley from that counter's remaining headroom, increments it once per skull and then sends
 * the updated state to the owner's HUD. Every salvo skull gets charge level 2 whatever chargeLevel
 * is passed in.
 */
package com.obvolix.ability.impl;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.client.fx.FxType;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.HomingSkullEntity;
import com.obvolix.util.ObvolixTargeting;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class MassSkullSalvoAbility implements Ability {

    @Override public AbilityType type() { return AbilityType.MASS_SKULL_SALVO; }
    @Override public int cooldownTicks() { return ObvolixConfig.MASS_SALVO_COOLDOWN.get(); }

    @Override
    public boolean canActivate(ServerPlayer player, PlayerAbilityData data) {
        long t = player.level().getGameTime();
        if (data.isOnCooldown(AbilityType.MASS_SKULL_SALVO, t)) return false;
        return data.getActiveSkullCount() < ObvolixConfig.MAX_ACTIVE_SKULLS.get();
    }

    @Override
    public void activate(ServerPlayer player, PlayerAbilityData data, int chargeLevel) {
        long t = player.level().getGameTime();
        net.minecraft.server.level.ServerLevel sl = (net.minecraft.server.level.ServerLevel) player.level();

        int requestedCount = ObvolixConfig.MASS_SALVO_SKULL_COUNT.get();
        int headroom       = ObvolixConfig.MAX_ACTIVE_SKULLS.get() - data.getActiveSkullCount();
        // The volley is the requested count limited by headroom, but never below one while
        // headroom is zero or negative; e.g. requested 8, cap 10, active 7 gives headroom 3, so n
        // = 3.
        int n              = Math.min(requestedCount, Math.max(1, headroom));
        double spreadDeg   = ObvolixConfig.MASS_SALVO_SPREAD_DEGREES.get();
        Vec3 forward       = player.getLookAngle();
        Vec3 origin        = player.getEyePosition().add(forward.scale(1.5));

        // Yaw of the look direction; skulls fan out horizontally around it
        double centerYaw   = Math.atan2(-forward.x, forward.z);
        // Half the cone in radians; a 60 degree spread gives ±30 degrees, about ±0.524 rad.
        double halfSpread  = Math.toRadians(spreadDeg / 2.0);

        double speed       = ObvolixConfig.SKULL_SPEED.get() * 1.5; // salvo skulls are extra fast
        boolean mjolnir    = data.isMjolnirMode();

        for (int i = 0; i < n; i++) {
            // Map each skull to a yaw offset within the cone
            double t01     = n == 1 ? 0.5 : (double) i / (n - 1);
            // Spreads yaws evenly from edge to edge; n = 5 gives t01 of 0, 0.25, 0.5, 0.75, 1, so
            // offsets of -30, -15, 0, 15, 30 degrees for a 60 degree spread. The n == 1 case
            // avoids dividing by zero and puts the lone skull on the centre line.
            double yaw     = centerYaw - halfSpread + t01 * (2.0 * halfSpread);
            // Pitch stays within -0.075 to -0.025 rad, and since y is -sin(pitch) that is a small
            // upward component.
            double pitch   = -0.05 + (Math.random() - 0.5) * 0.05; // slight upward tilt with a little jitter

            // Inverts the atan2 above, so a zero offset reproduces the look heading's horizontal
            // direction; the look's vertical angle is dropped.
            Vec3 dir = new Vec3(
                -Math.sin(yaw) * Math.cos(pitch),
                -Math.sin(pitch),
                Math.cos(yaw) * Math.cos(pitch)
            ).normalize();

            // Find a live target near this skull's heading; fallback to null
            LivingEntity target = ObvolixTargeting.findBestTarget(sl,
                origin.add(dir.scale(2.0)), player, ObvolixConfig.MAX_TRACKING_DISTANCE.get());

            // Target may be null; the search point lies 2 blocks along each skull's own heading.
            HomingSkullEntity skull = new HomingSkullEntity(sl, player, target, mjolnir);
            // Stagger grows 0.05 per index, e.g. i = 7 spawns 0.85 blocks out.
            skull.setPos(origin.add(dir.scale(0.5 + i * 0.05)));     // tiny stagger so they don't overlap
            skull.setChargeLevel(2);
            skull.setDeltaMovement(dir.scale(speed));
            // Recorded after setPos so it matches the staggered spawn point.
            skull.setLaunchPos(skull.position());
            sl.addFreshEntity(skull);
            data.incrementSkullCount();

        }
        // The owner's HUD shows the new skull count.
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new com.obvolix.network.payload.AbilityStateS2C(
                data.isShieldActive(), data.isSpeedActive(), data.isMjolnirMode(), data.getChargeStartTick(), data.getActiveSkullCount()));

        // ── Massive FX around the player ──────────────────────────────
        double cx = player.getX(), cy = player.getY() + 1.0, cz = player.getZ();
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, FxType.BURST, cx, cy, cz, 3, 0f);
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, FxType.SPARK_BLUE, cx, cy, cz, 50, 1.5f);
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, FxType.RUNE, cx, cy, cz, 30, 1.2f);

        // Screen shake on player
        com.obvolix.entity.ScreenShakeEntity.spawn(sl, new Vec3(cx, cy, cz), 22f, 0.3f, 6, 12);
        sl.playSound(null, cx, cy, cz, com.obvolix.sound.ObvolixSounds.SKULL_LAUNCH.get(),
            net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.6f);
        sl.playSound(null, cx, cy, cz, net.minecraft.sounds.SoundEvents.WITHER_SHOOT,
            net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.5f);

        // Cooldown is set here from the same config value cooldownTicks returns.
        data.setCooldownEndTick(AbilityType.MASS_SKULL_SALVO, t + ObvolixConfig.MASS_SALVO_COOLDOWN.get());
        player.sendSystemMessage(Component.literal("§5[Obvolix] §lMASS SKULL SALVO §r§7— " + n + " skulls launched."));
    }
}
