/*
 * Intercepts incoming damage to server players and may cancel it, checking in a fixed order.
 * First, Warden sonic booms are blocked while the speed ability is active. Next, a full counter
 * can fire while the shield is off. Otherwise, an active shield blocks the hit. Both the full
 * counter and the shield hurt a living attacker for the blocked amount times a config multiplier.
 * The full counter also switches the shield on for its duration, so further hits in that window
 * take the shield path.
 */
package com.obvolix.ability.effect;

import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.ability.impl.ReflectionShieldAbility;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.client.fx.FxType;
import com.obvolix.client.particle.ObvolixParticles;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.ScreenShakeEntity;
import com.obvolix.network.payload.AbilityStateS2C;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.ObvolixFxSpawner;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 첫 번째 우선: 쉴드 비활성 상태에서 풀 카운터 조건 충족 시 피해 취소 + 설정 배율 반사.
 * 두 번째: 쉴드 활성 시 피해 취소 + 설정 배율 반사.
 */
public class ReflectionDamageHandler {

    /**
     * Set only while the reflected attacker.hurt call runs. That call raises a new incoming-damage
     * event, and this flag makes the nested call return at once, so two shielded players cannot
     * bounce damage back and forth.
     */
    private static final ThreadLocal<Boolean> REFLECTING = ThreadLocal.withInitial(() -> false);

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (REFLECTING.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerAbilityData data = player.getData(ObvolixAttachments.ABILITY_DATA);

        // ─── 0차: 신속 돌진 중 워든 소닉 면역 ───
        if (data.isSpeedActive() && ObvolixConfig.SPEED_DISABLE_WARDEN_SONIC.get()
                && event.getSource().is(DamageTypes.SONIC_BOOM)) {
            event.setCanceled(true);
            if (player.level() instanceof ServerLevel sl) {
                ObvolixFxSpawner.spawn(sl, FxType.CLOUD,
                        player.getX(), player.getY() + 1.0, player.getZ(), 12, 0.4f);
            }
            // Returning here skips both reflection paths, so a blocked sonic boom is never
            // reflected.
            return;
        }

        // ─── 첫 번째: 풀 카운터 도달 시 (쉴드 OFF 상태에서) ───
        if (!data.isShieldActive() && ObvolixConfig.FULL_COUNTER_ENABLED.get()) {
            if (tryFullCounter(player, data, event)) {
                return;
            }
        }

        // ─── 두 번째: 반사 쉴드 활성 ───
        if (!data.isShieldActive()) return;

        DamageSource source = event.getSource();
        float amount = event.getAmount();

        // Damage is cancelled before the level check, so it is blocked even when no effects or
        // reflection can follow.
        event.setCanceled(true);

        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        double ix = player.getX();
        double iy = player.getY() + 1.0;
        double iz = player.getZ();

        if (source.getSourcePosition() != null) {
            Vec3 dir = source.getSourcePosition().subtract(ix, iy, iz);
            // The ring is placed 1.2 blocks from chest height toward the source. It is skipped
            // when the source lies within about 0.03 blocks, where normalizing a near-zero vector
            // gives no usable direction.
            if (dir.lengthSqr() > 0.001) {
                dir = dir.normalize().scale(1.2);
                serverLevel.sendParticles(
                        ObvolixParticles.RING_ENERGY.get(),
                        ix + dir.x, iy + dir.y, iz + dir.z,
                        1, 0, 0, 0, 0);
            }
        }

        serverLevel.playSound(null, ix, iy, iz, SoundEvents.SHIELD_BLOCK,
                SoundSource.PLAYERS, 0.8f, 1.4f);

        // Self-inflicted hits and non-living sources are blocked but not reflected. For example, 8
        // damage with a multiplier of 0.5 sends 4 back as a player attack.
        if (source.getEntity() instanceof LivingEntity attacker && attacker != player) {
            float reflected = amount * ObvolixConfig.SHIELD_REFLECT_MULTIPLIER.get().floatValue();
            REFLECTING.set(true);
            try {
                attacker.hurt(player.damageSources().playerAttack(player), reflected);
            } finally {
                REFLECTING.set(false);
            }
        }
    }

    private static boolean tryFullCounter(ServerPlayer player, PlayerAbilityData data,
                                          LivingIncomingDamageEvent event) {
        long currentTick = player.level().getGameTime();
        // Shares the shield's cooldown, so a counter cannot fire again until the cooldown set
        // below has passed.
        if (data.isOnCooldown(AbilityType.REFLECTION_SHIELD, currentTick)) return false;

        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof LivingEntity attacker) || attacker == player) return false;
        if (!ObvolixAccess.canUseObvolix(player)) return false;

        float amount = event.getAmount();
        boolean isHeavy = amount >= ObvolixConfig.FULL_COUNTER_THRESHOLD.get();
        boolean isMace = source.is(DamageTypes.PLAYER_ATTACK);

        // Fires on a hit at or above the threshold, or on any player-attack damage whatever its
        // size. For example, with a threshold of 10, a 12-point mob hit qualifies and a 6-point
        // mob hit does not.
        if (!isHeavy && !isMace) return false;

        int duration = ObvolixConfig.FULL_COUNTER_DURATION.get();
        data.setEffectEndTick(AbilityType.REFLECTION_SHIELD, currentTick + duration);
        data.setCooldownEndTick(AbilityType.REFLECTION_SHIELD,
                currentTick + ObvolixConfig.SHIELD_COOLDOWN.get());
        // Turns the shield on, with the end tick set above, and announces it, so hits after this
        // one go through the shield branch.
        data.setShieldActive(true);
        ReflectionShieldAbility.broadcastShieldActive(player, true);

        // Amplifier 1 gives Resistance level II. Both effects last exactly as long as the counter.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
                duration, 1, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.GLOWING, duration, 0, false, false));

        event.setCanceled(true);

        if (player.level() instanceof ServerLevel serverLevel) {
            double ix = player.getX();
            double iy = player.getY() + 1.0;
            double iz = player.getZ();

            ObvolixFxSpawner.spawn(serverLevel, FxType.BURST,
                    ix, iy, iz, 2, 0f);
            ObvolixFxSpawner.spawn(serverLevel, FxType.SPARK_GOLD,
                    ix, iy, iz, 40, 0.6f);
            ObvolixFxSpawner.spawn(serverLevel, FxType.SPARK_WHITE,
                    ix, iy, iz, 60, 1.0f);
            ObvolixFxSpawner.spawn(serverLevel, FxType.BEAM,
                    ix, iy, iz, 30, 0.8f);
            ObvolixFxSpawner.spawn(serverLevel, FxType.HIT_FLASH,
                    ix, iy, iz, 3, 0f);

            ScreenShakeEntity.spawn(serverLevel, new Vec3(ix, iy, iz),
                    18.0f, 0.15f, 4, 10);

            serverLevel.playSound(null, ix, iy, iz, SoundEvents.BEACON_ACTIVATE,
                    SoundSource.PLAYERS, 1.5f, 0.9f);
            serverLevel.playSound(null, ix, iy, iz, SoundEvents.ENDER_DRAGON_HURT,
                    SoundSource.PLAYERS, 1.0f, 1.8f);

            // Reflection happens only inside this server-level branch, after the effects and
            // sounds.
            float reflected = amount * ObvolixConfig.FULL_COUNTER_MULTIPLIER.get().floatValue();
            REFLECTING.set(true);
            try {
                attacker.hurt(player.damageSources().playerAttack(player), reflected);
            } finally {
                REFLECTING.set(false);
            }
        }

        // Sent only to this player, after the state changes above, so their client sees the shield
        // turn on.
        PacketDistributor.sendToPlayer(player, new AbilityStateS2C(
                data.isShieldActive(), data.isSpeedActive(),
                data.isMjolnirMode(), data.getChargeStartTick(),
                data.getActiveSkullCount()));
        return true;
    }
}
