// Stand-in for Minecraft's TeleportCommand, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.commands;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.RotationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** {@code /teleport} (and {@code /tp}) {@code <targets> <pos> [yaw pitch]}, into the source's level. */
public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        for (String name : new String[] {"teleport", "tp"}) {
            // Only the form with targets, a location and an optional rotation is registered under
            // both names. Minecraft also accepts an entity as the destination, a location alone
            // that moves the source itself, and a facing target.
            dispatcher.register(Commands.literal(name).requires(s -> s.hasPermission(2))
                    .then(Commands.argument("targets", EntityArgument.entities())
                            .then(Commands.argument("location", Vec3Argument.vec3())
                                    .executes(c -> teleport(c.getSource(), EntityArgument.getEntities(c, "targets"),
                                            Vec3Argument.getVec3(c, "location"), null))
                                    .then(Commands.argument("rotation", RotationArgument.rotation())
                                            .executes(c -> teleport(c.getSource(), EntityArgument.getEntities(c, "targets"),
                                                    Vec3Argument.getVec3(c, "location"),
                                                    RotationArgument.getRotation(c, "rotation").getRotation(c.getSource())))))));
        }
    }

    private static int teleport(CommandSourceStack source, Collection<? extends Entity> targets, Vec3 pos, @Nullable Vec2 rotation) {
        for (Entity entity : targets) {
            float yRot = rotation != null ? rotation.y : entity.getYRot();
            float xRot = rotation != null ? rotation.x : entity.getXRot();
            entity.teleportTo(source.getLevel(), pos.x, pos.y, pos.z, Set.of(), yRot, xRot);
        }
        String at = String.format(Locale.ROOT, "%f, %f, %f", pos.x, pos.y, pos.z);
        source.sendSuccess(() -> targets.size() == 1
                ? Component.literal("Teleported ").append(targets.iterator().next().getDisplayName()).append(" to " + at)
                : Component.literal("Teleported " + targets.size() + " entities to " + at), true);
        return targets.size();
    }
}
