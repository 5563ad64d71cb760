// Stand-in for NeoForge's RegisterEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.registries;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/**
 * Posted on the mod bus once per registry; entries registered for that registry go into the map the
 * host passes in (id to value).
 */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Map<ResourceLocation, Object> entries;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Map<ResourceLocation, Object> entries) {
        this.registryKey = registryKey;
        this.entries = entries;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!sameRegistry(this.registryKey, registryKey)) return;
        if (entries.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name);
        entries.put(name, valueSupplier.get());
    }

    static boolean sameRegistry(ResourceKey<?> a, ResourceKey<?> b) {
        return a == b || a.location().equals(b.location());
    }
}
