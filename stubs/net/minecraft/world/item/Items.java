// Stand-in for Minecraft's Items, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item NETHER_STAR = new Item(new Item.Properties());
    public static final Item SHIELD = new Item(new Item.Properties().durability(336));
}
