// Stand-in for Minecraft's MappedRegistry, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Adds an entry; an id or a value may be registered only once. */
    public void register(ResourceLocation id, T value) {
        // Registration never closes in this stub, since it has no freeze step; Minecraft's
        // registries reject new entries once frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value already registered in " + key.location() + ": " + id);
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override @Nullable public T get(@Nullable ResourceLocation id) { return id == null ? null : byId.get(id); }

    @Override @Nullable public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    /**
     * Every value gets a new direct holder, even a registered one; Minecraft's registry returns
     * the entry's reference holder for registered values.
     */
    @Override public Holder<T> wrapAsHolder(T value) { return Holder.direct(value); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
