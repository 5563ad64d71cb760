// Stand-in for Minecraft's MobEffectInstance, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean isAmbient() { return ambient; }

    public boolean isVisible() { return visible; }

    /**
     * One tick on its bearer: the effect acts when due, then the duration counts down.
     * Returns whether the effect is still active. (Hidden weaker effects are not kept, so
     * {@code onExpired} is never needed.)
     */
    public boolean tick(LivingEntity entity, Runnable onExpired) {
        if (duration <= 0) return false;
        MobEffect e = effect.value();
        if (e.shouldApplyEffectTickThisTick(duration, amplifier) && !e.applyEffectTick(entity, amplifier)) {
            return false;
        }
        duration--;
        return duration > 0;
    }
}
