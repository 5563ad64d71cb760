// Stand-in for Minecraft's WorldCoordinate, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** One axis: an absolute number, or "~" with an optional offset from the source. */
public record WorldCoordinate(boolean relative, double value) {
    public static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE =
            new SimpleCommandExceptionType(new LiteralMessage("Expected a coordinate"));

    public double get(double origin) { return relative ? value + origin : value; }

    public boolean isRelative() { return relative; }

    /**
     * This only peeks; Minecraft's isRelative also skips the '~'.
     */
    public static boolean isRelative(StringReader reader) { return reader.canRead() && reader.peek() == '~'; }

    /** Whole absolute numbers get +0.5 when {@code correctCenter}, so "5" names the middle of block 5. */
    public static WorldCoordinate parseDouble(StringReader reader, boolean correctCenter) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') {
            throw Vec3Argument.ERROR_MIXED_TYPE.createWithContext(reader);
        }
        if (!reader.canRead()) throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        boolean relative = isRelative(reader);
        int start = reader.getCursor();
        if (relative) reader.skip();
        double value = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
        String text = reader.getString().substring(start, reader.getCursor());
        if (!relative && correctCenter && !text.contains(".")) value += 0.5;
        return new WorldCoordinate(relative, value);
    }
}
