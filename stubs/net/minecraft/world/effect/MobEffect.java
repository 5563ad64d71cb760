// Stand-in for Minecraft's MobEffect, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class MobEffect {
    private final MobEffectCategory category;
    /** Attribute changes per level: added to the value, or (multiply) scaling the total by 1 + amount per level. */
    private final List<AttributeChange> attributeChanges = new ArrayList<>();

    private record AttributeChange(Holder<Attribute> attribute, double perLevel, boolean multiply) { }

    /**
     * Takes no colour, unlike Minecraft's constructor, which requires one.
     */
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

    /** While active at some amplifier, changes the attribute by {@code perLevel * (amplifier + 1)}. */
    MobEffect changesAttribute(Holder<Attribute> attribute, double perLevel, boolean multiply) {
        attributeChanges.add(new AttributeChange(attribute, perLevel, multiply));
        return this;
    }

    /** The additions this effect makes to the attribute at that amplifier. */
    public double attributeAddition(Holder<Attribute> attribute, int amplifier) {
        double sum = 0;
        for (AttributeChange c : attributeChanges) if (!c.multiply && c.attribute.equals(attribute)) sum += c.perLevel * (amplifier + 1);
        return sum;
    }

    /** The factor by which this effect scales the attribute's total at that amplifier. */
    public double attributeFactor(Holder<Attribute> attribute, int amplifier) {
        double factor = 1;
        for (AttributeChange c : attributeChanges) if (c.multiply && c.attribute.equals(attribute)) factor *= 1 + c.perLevel * (amplifier + 1);
        return factor;
    }
}
