// Stand-in for Minecraft's BlockTags, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> FIRE = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("fire"));

    private BlockTags() {}
}
