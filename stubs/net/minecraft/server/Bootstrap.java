// Stand-in for Minecraft's Bootstrap, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Fills the built-in registries with the game's own entries before mods add theirs. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    /** Every entity type EntityType declares, under its id; every item Items declares, under its field's name. */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        try {
            for (Field f : EntityType.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof EntityType<?> type) {
                    Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(type.toString()), type);
                }
            }
            for (Field f : Items.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof Item item) {
                    Registry.register(BuiltInRegistries.ITEM,
                            ResourceLocation.withDefaultNamespace(f.getName().toLowerCase(Locale.ROOT)), item);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
