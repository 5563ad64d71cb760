// Stand-in for Minecraft's Blocks, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air", false);
    /** The flat world's ground. */
    public static final Block STONE = new Block("stone", true);
    public static final Block LAVA = new Block("lava", false);
    public static final Block MAGMA_BLOCK = new Block("magma_block", true);
}
