package com.obvolix.ability.effect;

import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.HomingSkullEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

/**
 * Spirit-Dread impact debuffs.
 *
 * <ul>
 *   <li><b>Curse:</b> a skull-inflicted hit at Lv &ge; {@link ObvolixConfig#SKULL_CURSE_MIN_LEVEL}
 *       curses a player victim for {@link ObvolixConfig#SKULL_CURSE_DURATION} ticks (tracked in the
 *       ability data attachment); non-player victims get a vanilla
 *       {@link net.minecraft.world.effect.MobEffects#WITHER} (level 2) for the same duration.</li>
 *   <li><b>Shield disable:</b> for players, a Lv &ge; {@link ObvolixConfig#SKULL_SHIELD_BREAK_MIN_LEVEL}
 *       hit puts shields on a {@link net.minecraft.world.item.ItemCooldowns} cooldown for
 *       {@link ObvolixConfig#SKULL_SHIELD_BREAK_TICKS} ticks. At Lv 3 the shield also takes
 *       50 durability damage.</li>
 *   <li><b>No-heal:</b> any HP recovery on a player whose attachment cursed-until tick
 *       hasn't expired gets zeroed.</li>
 * </ul>
 *
 * <p>Skull-sourced damage is detected by inspecting the source for a
 * {@link com.obvolix.entity.HomingSkullEntity} via {@link net.minecraft.world.damagesource.DamageSource#getDirectEntity()}
 * or {@link net.minecraft.world.damagesource.DamageSource#getEntity()}.
 */
public class SkullImpactDebuffsHandler {

    public static void onDamagePost(LivingDamageEvent.Post event) {
        // The Post event fires after damage is applied, so these debuffs land only on hits that
        // went through.
        if (!(event.getEntity() instanceof LivingEntity victim)) return;
        DamageSource src = event.getSource();
        HomingSkullEntity skull = null;
        // The direct entity is checked first; the causing entity is the fallback when the skull is
        // the attributed source rather than the projectile.
        if (src.getDirectEntity() instanceof HomingSkullEntity s) skull = s;
        else if (src.getEntity() instanceof HomingSkullEntity s2) skull = s2;
        if (skull == null) return;

        int level = skull.getChargeLevel();

        // ── Curse ────────────────────────────────────────────────────────────
        if (ObvolixConfig.SKULL_CURSE_ENABLED.get()
                && level >= ObvolixConfig.SKULL_CURSE_MIN_LEVEL.get()) {
            int dur = ObvolixConfig.SKULL_CURSE_DURATION.get();
            // The curse end is an absolute game-time tick, e.g. tick 1000 plus a duration of 100
            // is cursed until tick 1100.
            long t = victim.level().getGameTime();
            if (victim instanceof ServerPlayer p) {
                PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
                data.setCurseEndTick(t + dur);
            } else {
                // Amplifier 1 is Wither II; it lasts the same number of ticks as the player curse.
                victim.addEffect(new MobEffectInstance(MobEffects.WITHER, dur, 1, false, true));
            }
        }

        // ── Shield break / disable (player only) ─────────────────────────────
        if (ObvolixConfig.SKULL_SHIELD_BREAK_ENABLED.get()
                && level >= ObvolixConfig.SKULL_SHIELD_BREAK_MIN_LEVEL.get()
                && victim instanceof ServerPlayer p) {
            // The cooldown applies to the shield item type, so every shield the player holds is
            // blocked, not just the one in hand.
            p.getCooldowns().addCooldown(Items.SHIELD, ObvolixConfig.SKULL_SHIELD_BREAK_TICKS.get());
            // At level 3 both hands are checked, so a player holding two shields loses 50
            // durability on each.
            if (level >= 3) {
                if (p.getMainHandItem().is(Items.SHIELD)) {
                    p.getMainHandItem().hurtAndBreak(50, p, EquipmentSlot.MAINHAND);
                }
                if (p.getOffhandItem().is(Items.SHIELD)) {
                    p.getOffhandItem().hurtAndBreak(50, p, EquipmentSlot.OFFHAND);
                }
            }
        }
    }

    /**
     * Cancel heals on cursed players. Vanilla regen, golden apple, beacon, etc. are all blocked
     * until {@link PlayerAbilityData#isCursed(long)} flips back to false.
     */
    public static void onHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        PlayerAbilityData data = p.getData(ObvolixAttachments.ABILITY_DATA);
        long t = p.level().getGameTime();
        // The check runs against the current game time, so the curse lapses on its own with no
        // clean-up step.
        if (!data.isCursed(t)) return;
        // The amount is zeroed as well as cancelled, so a listener that still reads the amount
        // sees no healing.
        event.setAmount(0f);
        event.setCanceled(true);
    }
}
