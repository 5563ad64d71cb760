// Stand-in for Minecraft's Inventory, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public final List<ItemStack> items = slots(INVENTORY_SIZE);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    private static List<ItemStack> slots(int size) { return new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    /** Slots run through items, then armor, then offhand. */
    public ItemStack getItem(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /**
     * Puts the stack into the main slots: first onto stacks of the same item, then into empty slots, each up
     * to the item's stack size. What fits is taken out of {@code stack}; true when all of it fitted.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Minecraft uses the stack's own maximum, not the item default.
        int max = stack.getItem().getDefaultMaxStackSize();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                // Unlike Minecraft, stacks merge by item alone, ignoring components, and the
                // selected and offhand slots get no priority.
                if (pass == 0 && !slot.isEmpty() && slot.is(stack.getItem()) && slot.getCount() < max) {
                    int moved = Math.min(max - slot.getCount(), stack.getCount());
                    slot.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && slot.isEmpty()) {
                    int moved = Math.min(max, stack.getCount());
                    items.set(i, new ItemStack(stack.getItem(), moved));
                    stack.shrink(moved);
                }
            }
        }
        return stack.isEmpty();
    }

    public boolean contains(Predicate<ItemStack> predicate) {
        for (List<ItemStack> list : compartments) {
            for (ItemStack stack : list) if (predicate.test(stack)) return true;
        }
        return false;
    }
}
