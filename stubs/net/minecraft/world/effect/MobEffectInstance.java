// Stand-in for Minecraft's MobEffectInstance, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    /** A weaker but longer effect of the same kind, which takes over when this one runs out. */
    private MobEffectInstance hiddenEffect;

    /**
     * Takes no show-icon flag, unlike Minecraft's constructor.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible);
        this.hiddenEffect = other.hiddenEffect == null ? null : new MobEffectInstance(other.hiddenEffect);
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean isAmbient() { return ambient; }

    public boolean isVisible() { return visible; }

    /**
     * The same effect given again: a higher amplifier takes over (the weaker one, if it would last longer, is
     * kept hidden beneath); the same amplifier for longer extends it; a weaker but longer one is kept hidden.
     * Returns whether anything changed.
     */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            if (duration > other.duration) hiddenEffect = new MobEffectInstance(this);
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.duration > duration) {
            if (other.amplifier == amplifier) {
                duration = other.duration;
                changed = true;
            } else if (hiddenEffect == null) {
                hiddenEffect = new MobEffectInstance(other);
            } else {
                hiddenEffect.update(other);
            }
        }
        if (other.ambient != ambient || other.visible != visible) {
            ambient = other.ambient;
            visible = other.visible;
            changed = true;
        }
        return changed;
    }

    /**
     * One tick on its bearer: the effect acts when due, then the duration counts down (a hidden weaker effect,
     * counting down beneath, takes over when it ends). Returns whether the effect is still active.
     */
    public boolean tick(LivingEntity entity, Runnable onExpired) {
        // Any non-positive duration ends the effect at once here; in Minecraft a duration of -1
        // means infinite and the effect stays.
        if (duration <= 0) return false;
        MobEffect e = effect.value();
        if (e.shouldApplyEffectTickThisTick(duration, amplifier) && !e.applyEffectTick(entity, amplifier)) {
            return false;
        }
        duration--;
        for (MobEffectInstance h = hiddenEffect; h != null; h = h.hiddenEffect) h.duration--;
        if (duration <= 0 && hiddenEffect != null && hiddenEffect.duration > 0) {
            MobEffectInstance next = hiddenEffect;
            duration = next.duration;
            amplifier = next.amplifier;
            ambient = next.ambient;
            visible = next.visible;
            hiddenEffect = next.hiddenEffect;
            onExpired.run();
        }
        return duration > 0;
    }
}
