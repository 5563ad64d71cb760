// Stand-in for Minecraft's AttributeMap, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.computeIfAbsent(attribute, supplier::createInstance);
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.get(attribute) != null || supplier.hasAttribute(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        // Instances in this stub carry no modifiers, so the value is only the clamped base value,
        // unlike Minecraft, which applies modifiers before clamping.
        return instance.getValue();
    }
}
