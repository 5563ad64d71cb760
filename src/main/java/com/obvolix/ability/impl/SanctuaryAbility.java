/*
 * Revives a player in place. forceTrigger heals to full, strips fire, wither and poison, layers
 * resistance and movement buffs, knocks nearby entities away and plays burst effects. It then
 * records resurrection, cooldown and effect end ticks in PlayerAbilityData. Each timing is read
 * from config once at the start, and every stored end tick is an absolute game time measured from
 * the same currentTick. The cinematic payload goes to the player and to all clients tracking them,
 * and a chat line reports the cooldown in whole seconds.
 */
package com.obvolix.ability.impl;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.client.fx.FxType;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.ScreenShakeEntity;
import com.obvolix.network.payload.SanctuaryResurrectionS2C;
import com.obvolix.sound.ObvolixSounds;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.ObvolixDamageSources;
import com.obvolix.util.ObvolixFxSpawner;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sanctuary: a resurrection that is only ever started through
 * forceTrigger(); it cannot be activated through the normal
 * canActivate/activate path.
 */
public class SanctuaryAbility implements Ability {

    @Override
    public AbilityType type() { return AbilityType.SANCTUARY; }

    @Override
    public int cooldownTicks() { return ObvolixConfig.SANCTUARY_COOLDOWN.get(); }

    // Always returns false: Sanctuary is started only via forceTrigger().
    @Override
    public boolean canActivate(ServerPlayer player, PlayerAbilityData data) {
        return false;
    }

    @Override
    public void activate(ServerPlayer player, PlayerAbilityData data, int chargeLevel) {
        // unused
    }

    /**
     * Triggers Sanctuary directly, bypassing canActivate/activate.
     */
    public static void forceTrigger(ServerPlayer player, PlayerAbilityData data) {
        long currentTick = player.level().getGameTime();
        int duration = ObvolixConfig.SANCTUARY_INVULN_DURATION.get();
        int cooldown = ObvolixConfig.SANCTUARY_COOLDOWN.get();
        int resurrectionDuration = ObvolixConfig.SANCTUARY_RESURRECTION_DURATION.get();

        // Heal to full and clear damage-over-time.
        player.setHealth(player.getMaxHealth());
        player.clearFire();
        player.removeEffect(MobEffects.WITHER);
        player.removeEffect(MobEffects.POISON);

        // Maximum resistance for the length of the resurrection.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, resurrectionDuration, 9, false, false));

        // Lingering buffs after they rise.
        int postRiseDuration = Math.max(duration, resurrectionDuration);
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, postRiseDuration, 4, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, postRiseDuration, 0, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, postRiseDuration, 1, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, postRiseDuration, 2, false, false));

        // Push nearby living entities outward, sparing teammates and
        // players who can use Obvolix.
        if (player.level() instanceof ServerLevel sl) {
            double radius = ObvolixConfig.SANCTUARY_PUSH_RADIUS.get();
            double force = ObvolixConfig.SANCTUARY_PUSH_FORCE.get();
            AABB box = player.getBoundingBox().inflate(radius);
            Vec3 origin = player.position();

            // With the player passed as the excluded entity, getEntities returns the entities
            // touching the player's box inflated by radius on each side.
            for (Entity e : sl.getEntities(player, box)) {
                if (!(e instanceof LivingEntity living)) continue;
                if (living == player) continue;
                // Teammates and players who pass canUseObvolix are never pushed. A non-server Player
                // is skipped only when it is a teammate.
                if (living instanceof Player otherP
                        && (ObvolixDamageSources.areTeammates(player, otherP)
                            || otherP instanceof ServerPlayer sp && ObvolixAccess.canUseObvolix(sp))) continue;

                // This is the direction from the player to the target. For example, a target
                // offset by (3, 0, 4) with force 2 normalizes to (0.6, 0, 0.8), scales to (1.2, 0,
                // 1.6) and gains 0.4 upward, giving (1.2, 0.4, 1.6).
                Vec3 away = living.position().subtract(origin);
                // A target within 0.01 blocks of the origin has no usable direction, so it is
                // thrown straight up instead.
                if (away.lengthSqr() < 1.0e-4) {
                    away = new Vec3(0, 1, 0);
                }
                away = away.normalize().scale(force).add(0, 0.4, 0);
                // Velocity is replaced rather than added to, so the target's existing motion is
                // discarded.
                living.setDeltaMovement(away);
                // This flag makes the server send the new velocity to clients, which players need
                // in order to actually be launched.
                living.hurtMarked = true;
            }

            // Detonation VFX, centred on the resurrecting player.
            double cx = origin.x, cy = origin.y + 1.0, cz = origin.z;
            ObvolixFxSpawner.spawn(sl, FxType.BURST,        cx, cy, cz, 4,   0f);
            ObvolixFxSpawner.spawn(sl, FxType.SPARK_GOLD,   cx, cy, cz, 80,  1.5f);
            ObvolixFxSpawner.spawn(sl, FxType.SPARK_WHITE,  cx, cy, cz, 120, 1.8f);
            ObvolixFxSpawner.spawn(sl, FxType.BEAM,         cx, cy, cz, 60,  1.2f);
            ObvolixFxSpawner.spawn(sl, FxType.HIT_FLASH,    cx, cy, cz, 6,   0f);
            ScreenShakeEntity.spawn(sl, new Vec3(cx, cy, cz), 30.0f, 0.4f, 6, 14);
            sl.playSound(null, cx, cy, cz,
                ObvolixSounds.SANCTUARY_RESURRECTION_RISE.get(),
                SoundSource.PLAYERS, 2.0f, 1.0f);
        }

        // Ten extra ticks are added past the cinematic length, e.g. tick 1000 with a 60-tick
        // resurrection stores 1070.
        data.setResurrectionEndTick(currentTick + resurrectionDuration + 10);
        SanctuaryResurrectionS2C cinematic =
            new SanctuaryResurrectionS2C(
                player.getUUID(), currentTick, resurrectionDuration);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, cinematic);

        // Both windows are absolute and start at the same currentTick as the resurrection end
        // tick.
        data.setCooldownEndTick(AbilityType.SANCTUARY, currentTick + cooldown);
        data.setEffectEndTick(AbilityType.SANCTUARY, currentTick + duration);

        // Integer division truncates, so a 1210-tick cooldown shows as 60s.
        player.sendSystemMessage(Component.literal("§6[Obvolix] §lSANCTUARY §rhas saved you. §7Cooldown: "
            + (cooldown / 20) + "s"));
    }
}
