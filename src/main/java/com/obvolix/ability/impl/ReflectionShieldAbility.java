/*
 * Grants a timed Resistance II buff and a shield-active flag stored in PlayerAbilityData, and
 * keeps clients informed of both. activate sets the effect end tick and the flag, applies the
 * effect and a sound, then sends the owner's full ability state and a shield on/off broadcast.
 * tick, enabled by requiresTick returning true, clears the flag and repeats both messages once
 * data no longer reports the effect window as active. canActivate refuses while on cooldown or
 * while the flag is still set, so a second activation cannot overlap the first.
 */
package com.obvolix.ability.impl;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.network.payload.AbilityStateS2C;
import com.obvolix.network.payload.RemoteShieldStateS2C;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.network.PacketDistributor;

public class ReflectionShieldAbility implements Ability {

    @Override
    public AbilityType type() { return AbilityType.REFLECTION_SHIELD; }

    @Override
    public int cooldownTicks() { return ObvolixConfig.SHIELD_COOLDOWN.get(); }

    @Override
    public boolean requiresTick() { return true; }

    @Override
    public boolean canActivate(ServerPlayer player, PlayerAbilityData data) {
        long currentTick = player.level().getGameTime();
        return !data.isOnCooldown(AbilityType.REFLECTION_SHIELD, currentTick)
            && !data.isShieldActive();
    }

    @Override
    public void activate(ServerPlayer player, PlayerAbilityData data, int chargeLevel) {
        int duration = ObvolixConfig.SHIELD_DURATION.get();
        // The end tick is absolute game time, e.g. activating at tick 5000 with a 200-tick
        // duration stores 5200.
        long endTick = player.level().getGameTime() + duration;

        data.setEffectEndTick(AbilityType.REFLECTION_SHIELD, endTick);
        data.setShieldActive(true);

        // Amplifier 1 is Resistance II, lasting exactly as long as the stored window.
        player.addEffect(new MobEffectInstance(
            MobEffects.DAMAGE_RESISTANCE, duration, 1, false, true
        ));

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0f, 0.8f);

        syncToClient(player, data);
        broadcastShieldActive(player, true);
    }

    @Override
    public void tick(ServerPlayer player, PlayerAbilityData data) {
        // The early return keeps an idle shield from reading the time or sending packets each
        // tick.
        if (!data.isShieldActive()) return;

        long currentTick = player.level().getGameTime();
        if (!data.isEffectActive(AbilityType.REFLECTION_SHIELD, currentTick)) {
            data.setShieldActive(false);
            syncToClient(player, data);
            broadcastShieldActive(player, false);
        }
    }

    private void syncToClient(ServerPlayer player, PlayerAbilityData data) {
        // All five flags travel in one payload, so the owner's client also receives the speed,
        // Mjolnir and charge state along with the shield flag.
        PacketDistributor.sendToPlayer(player, new AbilityStateS2C(
            data.isShieldActive(),
            data.isSpeedActive(),
            data.isMjolnirMode(),
            data.getChargeStartTick(),
            data.getActiveSkullCount()
        ));
    }

    /** Broadcast the remote-shield state to every client tracking this
     *  player, plus this player's own client. */
    public static void broadcastShieldActive(ServerPlayer player, boolean active) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
            player, new RemoteShieldStateS2C(player.getUUID(), active));
    }
}
