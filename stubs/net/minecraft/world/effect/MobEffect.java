// Stand-in for Minecraft's MobEffect, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;

    protected MobEffect(MobEffectCategory category) {
        this.category = category;
    }

    public MobEffectCategory getCategory() { return category; }

    /** Whether the effect acts on its bearer this tick; plain effects never act by themselves. */
    public boolean shouldApplyEffectTickThisTick(int remainingDuration, int amplifier) {
        return false;
    }

    /** Acts on the bearer; false ends the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }
}
