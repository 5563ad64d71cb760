// Stand-in for Minecraft's Block, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** A kind of block; the flat world only knows a few, none of them with properties. */
public class Block {
    private final String name;
    private final boolean hasCollision;
    private final BlockState defaultState;

    public Block(String name, boolean hasCollision) {
        this.name = name;
        this.hasCollision = hasCollision;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public boolean hasCollision() { return hasCollision; }

    @Override
    public String toString() { return "Block{minecraft:" + name + "}"; }
}
