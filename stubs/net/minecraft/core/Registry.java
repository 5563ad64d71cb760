// Stand-in for Minecraft's Registry, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** Entries by id, in registration order. */
public interface Registry<T> {
    ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");

    ResourceKey<? extends Registry<T>> key();

    @Nullable T get(@Nullable ResourceLocation id);

    @Nullable ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    Holder<T> wrapAsHolder(T value);

    /**
     * Accepts only a MappedRegistry; Minecraft takes any writable registry.
     */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
