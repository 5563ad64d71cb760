// Stand-in for Minecraft's periodic mob effects (regeneration, poison, wither), written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

import java.util.function.BiConsumer;
import net.minecraft.world.entity.LivingEntity;

/** An effect that acts every (interval >> amplifier) ticks: higher levels act more often. */
class PeriodicMobEffect extends MobEffect {
    private final int interval;
    private final BiConsumer<LivingEntity, Integer> action;

    PeriodicMobEffect(MobEffectCategory category, int interval, BiConsumer<LivingEntity, Integer> action) {
        super(category);
        this.interval = interval;
        this.action = action;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int remainingDuration, int amplifier) {
        int every = interval >> amplifier;
        return every <= 0 || remainingDuration % every == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        action.accept(entity, amplifier);
        return true;
    }
}
