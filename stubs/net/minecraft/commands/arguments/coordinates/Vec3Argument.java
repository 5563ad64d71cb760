// Stand-in for Minecraft's Vec3Argument, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates> {
    /**
     * These messages are fixed English text, whereas Minecraft builds them from translatable
     * components.
     */
    public static final SimpleCommandExceptionType ERROR_NOT_COMPLETE =
            new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));
    public static final SimpleCommandExceptionType ERROR_MIXED_TYPE =
            new SimpleCommandExceptionType(new LiteralMessage("Cannot mix world & local coordinates (everything must either use ^ or not)"));

    private final boolean centerCorrect;

    public Vec3Argument(boolean centerCorrect) { this.centerCorrect = centerCorrect; }

    public static Vec3Argument vec3() { return new Vec3Argument(true); }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        return reader.canRead() && reader.peek() == '^'
                ? LocalCoordinates.parse(reader)
                : WorldCoordinates.parseDouble(reader, centerCorrect);
    }
}
