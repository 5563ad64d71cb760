// Stand-in for Minecraft's MobEffects, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register(new MobEffect(MobEffectCategory.BENEFICIAL));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register(new MobEffect(MobEffectCategory.HARMFUL));
    public static final Holder<MobEffect> JUMP = register(new MobEffect(MobEffectCategory.BENEFICIAL));
    /** Heals 1 health every 50 >> amplifier ticks while hurt. */
    public static final Holder<MobEffect> REGENERATION = register(new PeriodicMobEffect(
            MobEffectCategory.BENEFICIAL, 50, (e, amp) -> {
                if (e.getHealth() < e.getMaxHealth()) e.heal(1.0F);
            }));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register(new MobEffect(MobEffectCategory.BENEFICIAL));
    public static final Holder<MobEffect> WEAKNESS = register(new MobEffect(MobEffectCategory.HARMFUL));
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

    private static Holder<MobEffect> register(MobEffect effect) {
        return Holder.direct(effect);
    }
}
