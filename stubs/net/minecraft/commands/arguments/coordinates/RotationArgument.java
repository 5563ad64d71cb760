// Stand-in for Minecraft's RotationArgument, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;

/** "yaw pitch", each absolute or "~" relative to the source's facing. */
public class RotationArgument implements ArgumentType<RotationArgument.Rotation> {
    public static final SimpleCommandExceptionType ERROR_NOT_COMPLETE =
            new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 2 coordinates)"));

    /**
     * Minecraft's rotation argument yields a Coordinates, not this record, so the static
     * getRotation returns a different type here; the yaw-then-pitch reading order and the
     * resulting Vec2 match Minecraft's.
     */
    public record Rotation(WorldCoordinate yRot, WorldCoordinate xRot) {
        /** x is the pitch, y the yaw, as in a source's rotation. */
        public Vec2 getRotation(CommandSourceStack source) {
            Vec2 from = source.getRotation();
            return new Vec2((float) xRot.get(from.x), (float) yRot.get(from.y));
        }
    }

    public static RotationArgument rotation() { return new RotationArgument(); }

    public static Rotation getRotation(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Rotation.class);
    }

    @Override
    public Rotation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!reader.canRead()) throw ERROR_NOT_COMPLETE.createWithContext(reader);
        WorldCoordinate yRot = WorldCoordinate.parseDouble(reader, false);
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
        return new Rotation(yRot, WorldCoordinate.parseDouble(reader, false));
    }
}
