// Stand-in for NeoForge's DeferredRegister, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/**
 * Collects named entries and, when the RegisterEvent for its own registry arrives, creates each
 * value through its supplier and binds it to its holder.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<Entry<T, ?>> entries = new ArrayList<>();
    private boolean registeredOnBus;

    private record Entry<T, I extends T>(DeferredHolder<T, I> holder, Supplier<? extends I> supplier) {
        void registerTo(RegisterEvent event, ResourceKey<? extends Registry<T>> key) {
            I value = supplier.get();
            event.register(key, holder.getId(), () -> value);
            holder.bind(value);
        }
    }

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        // This stub refuses new entries once the register is attached to a bus, whereas NeoForge
        // refuses them only after the RegisterEvent has fired.
        if (registeredOnBus) throw new IllegalStateException("Cannot add entries after the register is attached to the bus");
        DeferredHolder<T, I> holder = new DeferredHolder<>(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.add(new Entry<>(holder, supplier));
        return holder;
    }

    /** Attaches this register to the mod bus: its entries are created when the registry's RegisterEvent is posted. */
    public void register(IEventBus bus) {
        if (registeredOnBus) throw new IllegalStateException("Register already attached to a bus");
        registeredOnBus = true;
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!RegisterEvent.sameRegistry(event.getRegistryKey(), registryKey)) return;
        for (Entry<T, ?> entry : entries) {
            entry.registerTo(event, registryKey);
        }
    }
}
