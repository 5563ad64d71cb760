// Stand-in for Minecraft's MobEffects, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * The effects the mod gives and checks, with the game's amounts: Speed +20% and Slowness -15% movement speed per
 * level, Weakness -4 attack damage per level; Resistance (20% less damage per level) and Slow Falling are read by
 * the living entity; Regeneration, Poison and Wither act periodically.
 */
public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register(new MobEffect(MobEffectCategory.BENEFICIAL)
            .changesAttribute(Attributes.MOVEMENT_SPEED, 0.2, true));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register(new MobEffect(MobEffectCategory.HARMFUL)
            .changesAttribute(Attributes.MOVEMENT_SPEED, -0.15, true));
    public static final Holder<MobEffect> JUMP = register(new MobEffect(MobEffectCategory.BENEFICIAL));
    /** Heals 1 health every 50 >> amplifier ticks while hurt. */
    public static final Holder<MobEffect> REGENERATION = register(new PeriodicMobEffect(
            MobEffectCategory.BENEFICIAL, 50, (e, amp) -> {
                if (e.getHealth() < e.getMaxHealth()) e.heal(1.0F);
            }));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register(new MobEffect(MobEffectCategory.BENEFICIAL));
    public static final Holder<MobEffect> WEAKNESS = register(new MobEffect(MobEffectCategory.HARMFUL)
            .changesAttribute(Attributes.ATTACK_DAMAGE, -4.0, false));
    /** 1 magic damage every 25 >> amplifier ticks, never below 1 health. */
    public static final Holder<MobEffect> POISON = register(new PeriodicMobEffect(
            MobEffectCategory.HARMFUL, 25, (e, amp) -> {
                if (e.getHealth() > 1.0F) e.hurt(e.damageSources().magic(), 1.0F);
            }));
    /** 1 wither damage every 40 >> amplifier ticks. */
    public static final Holder<MobEffect> WITHER = register(new PeriodicMobEffect(
            MobEffectCategory.HARMFUL, 40, (e, amp) -> e.hurt(e.damageSources().wither(), 1.0F)));
    public static final Holder<MobEffect> GLOWING = register(new MobEffect(MobEffectCategory.NEUTRAL));
    public static final Holder<MobEffect> SLOW_FALLING = register(new MobEffect(MobEffectCategory.BENEFICIAL));

    /**
     * Effects are direct holders with no registry id, unlike Minecraft, where each effect is
     * registered under a name.
     */
    private static Holder<MobEffect> register(MobEffect effect) {
        return Holder.direct(effect);
    }
}
