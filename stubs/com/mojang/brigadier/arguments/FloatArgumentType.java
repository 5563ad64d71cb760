// Stand-in for Brigadier's FloatArgumentType, written for this mod's stand-in host; it is not Brigadier's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;

/**
 * Checks only a lower bound. Brigadier's FloatArgumentType also takes a maximum and rejects values
 * above it.
 */
public class FloatArgumentType implements ArgumentType<Float> {
    public static final Dynamic2CommandExceptionType FLOAT_TOO_LOW = new Dynamic2CommandExceptionType(
            (found, min) -> new LiteralMessage("Float must not be less than " + min + ", found " + found));

    private final float minimum;

    private FloatArgumentType(float minimum) { this.minimum = minimum; }

    public static FloatArgumentType floatArg(float min) { return new FloatArgumentType(min); }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float result = reader.readFloat();
        if (result < minimum) {
            reader.setCursor(start);
            throw FLOAT_TOO_LOW.createWithContext(reader, result, minimum);
        }
        return result;
    }
}
