// Stand-in for Minecraft's ItemStack, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || count <= 0;
    }

    /** The item; air for an empty stack. */
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    /**
     * Wears the stack held in {@code slot} by {@code amount} uses (server side; not for players with
     * infinite materials). Worn through, it breaks: one item is used up and the holder is told.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unbreaking does not reduce the wear here, unlike Minecraft.
        if (isEmpty() || item.maxDamage <= 0 || amount <= 0 || entity.level().isClientSide()) return;
        if (entity instanceof Player p && p.hasInfiniteMaterials()) return;
        damage += amount;
        if (damage >= item.maxDamage) {
            Item broken = item;
            shrink(1);
            damage = 0;
            entity.onEquippedItemBroken(broken, slot);
        }
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        return c;
    }
}
