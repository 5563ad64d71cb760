// Stand-in for Minecraft (Mojang libraries)'s StringArgumentType, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    public enum StringType { SINGLE_WORD }

    private final StringType type;

    private StringArgumentType(StringType type) { this.type = type; }

    /** One word of letters, digits and {@code _ - . +}. */
    public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    public StringType getType() { return type; }

    @Override
    public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }
}
