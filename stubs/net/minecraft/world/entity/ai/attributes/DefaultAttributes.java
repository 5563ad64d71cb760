// Stand-in for Minecraft's DefaultAttributes, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    // Vanilla types are listed here; modded types arrive through EntityAttributeCreationEvent (put).
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    static {
        // Only these four vanilla types and the player have suppliers here, unlike Minecraft,
        // whose table covers every vanilla living entity type.
        SUPPLIERS.put(EntityType.ZOMBIE, net.minecraft.world.entity.monster.Zombie.createAttributes().build());
        SUPPLIERS.put(EntityType.SKELETON, net.minecraft.world.entity.monster.Skeleton.createAttributes().build());
        SUPPLIERS.put(EntityType.WARDEN, net.minecraft.world.entity.monster.warden.Warden.createAttributes().build());
        SUPPLIERS.put(EntityType.ARMOR_STAND, LivingEntity.createLivingAttributes().build());
    }

    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        if (type == EntityType.PLAYER) return SUPPLIERS.computeIfAbsent(type, t -> Player.createAttributes().build());
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        return supplier;
    }

    public static synchronized boolean hasSupplier(EntityType<?> type) {
        return type == EntityType.PLAYER || SUPPLIERS.containsKey(type);
    }

    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
