// Stand-in for Minecraft's ItemArgument, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** An item by id, as {@code /give} takes it (components are not modelled). */
public class ItemArgument implements ArgumentType<Item> {
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM =
            new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown item '" + id + "'"));

    /**
     * The build context is ignored here, whereas Minecraft resolves ids through it and yields an
     * ItemInput; here getItem returns a bare Item taken from BuiltInRegistries.
     */
    public static ItemArgument item(CommandBuildContext context) { return new ItemArgument(); }

    public static Item getItem(CommandContext<?> context, String name) { return context.getArgument(name, Item.class); }

    @Override
    public Item parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_ITEM.createWithContext(reader, id);
        }
        return item;
    }
}
