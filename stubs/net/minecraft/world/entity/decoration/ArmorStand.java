// Stand-in for Minecraft's ArmorStand, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.decoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private final List<ItemStack> handItems = new ArrayList<>(Collections.nCopies(2, ItemStack.EMPTY));
    private final List<ItemStack> armorItems = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handItems.get(slot.getIndex()) : armorItems.get(slot.getIndex());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        // Only stores the stack here; Minecraft's ArmorStand also calls its equip hook, which can
        // play the equip sound.
        if (slot.getType() == EquipmentSlot.Type.HAND) handItems.set(slot.getIndex(), stack);
        else armorItems.set(slot.getIndex(), stack);
    }
}
