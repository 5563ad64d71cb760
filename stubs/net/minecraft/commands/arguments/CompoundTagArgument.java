// Stand-in for Minecraft's CompoundTagArgument, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

/** A compound tag written as text, such as {@code /summon}'s {@code {Motion:[0.0,0.0,1.0]}}. */
public class CompoundTagArgument implements ArgumentType<CompoundTag> {
    public static CompoundTagArgument compoundTag() {
        return new CompoundTagArgument();
    }

    public static <S> CompoundTag getCompoundTag(CommandContext<S> context, String name) {
        return context.getArgument(name, CompoundTag.class);
    }

    @Override
    public CompoundTag parse(StringReader reader) throws CommandSyntaxException {
        return new TagParser(reader).readStruct();
    }
}
