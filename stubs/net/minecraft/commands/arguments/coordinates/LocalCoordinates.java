// Stand-in for Minecraft's LocalCoordinates, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** "^left ^up ^forwards", measured along the source's facing. */
public record LocalCoordinates(double left, double up, double forwards) implements Coordinates {
    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec2 rotation = source.getRotation();
        double pitch = Math.toRadians(rotation.x);
        double yaw = Math.toRadians(rotation.y);
        // Facing vector for Minecraft's angles: yaw 0 looks toward +z, pitch > 0 looks down.
        Vec3 forward = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vec3 upVec = new Vec3(-Math.sin(yaw) * Math.sin(pitch), Math.cos(pitch), Math.cos(yaw) * Math.sin(pitch));
        Vec3 leftVec = upVec.cross(forward);
        // Offsets start from the source's position, whereas Minecraft starts them from the
        // source's anchor, so after "execute anchored eyes" its result sits at eye height and this
        // one does not.
        Vec3 origin = source.getPosition();
        return new Vec3(
                origin.x + forward.x * forwards + upVec.x * up + leftVec.x * left,
                origin.y + forward.y * forwards + upVec.y * up + leftVec.y * left,
                origin.z + forward.z * forwards + upVec.z * up + leftVec.z * left);
    }

    public static LocalCoordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double left = readLocal(reader, start);
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
        double up = readLocal(reader, start);
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
        double forwards = readLocal(reader, start);
        return new LocalCoordinates(left, up, forwards);
    }

    private static double readLocal(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead()) throw WorldCoordinate.ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        if (reader.peek() != '^') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_MIXED_TYPE.createWithContext(reader);
        }
        reader.skip();
        return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
    }
}
