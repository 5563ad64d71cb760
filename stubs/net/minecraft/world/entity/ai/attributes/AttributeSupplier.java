// Stand-in for Minecraft's AttributeSupplier, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) {
        this.baseValues = Map.copyOf(baseValues);
    }

    public boolean hasAttribute(Holder<Attribute> attribute) { return baseValues.containsKey(attribute); }

    /** A fresh instance at this supplier's base value, or null when the supplier lacks the attribute. */
    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        Double base = baseValues.get(attribute);
        if (base == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.setBaseValue(base);
        return instance;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new HashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }
        public Builder add(Holder<Attribute> attribute, double value) { values.put(attribute, value); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
