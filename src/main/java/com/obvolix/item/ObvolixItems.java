package com.obvolix.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry holder for Obvolix items. {@link #register(IEventBus)} wires the deferred
 * register into the mod event bus.
 */
public final class ObvolixItems {
    /**
     * Items live under the "obvolix" namespace; the registry name below becomes obvolix:wisp_lantern.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "obvolix");

    public static final DeferredHolder<Item, WispLanternItem> WISP_LANTERN = ITEMS.register(
            "wisp_lantern",
            () -> new WispLanternItem(new Item.Properties().stacksTo(1)));

    public static void register(IEventBus modEventBus) {
        // Must be called once during mod construction so the holders resolve before items are
        // used.
        ITEMS.register(modEventBus);
    }

    private ObvolixItems() {}
}
