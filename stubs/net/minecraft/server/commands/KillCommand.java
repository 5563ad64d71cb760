// Stand-in for Minecraft's KillCommand, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.commands;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** {@code /kill [targets]}: without targets, the source itself. */
public class KillCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("kill").requires(s -> s.hasPermission(2))
                .executes(c -> kill(c.getSource(), List.of(c.getSource().getEntityOrException())))
                .then(Commands.argument("targets", EntityArgument.entities())
                        .executes(c -> kill(c.getSource(), EntityArgument.getEntities(c, "targets")))));
    }

    private static int kill(CommandSourceStack source, Collection<? extends Entity> targets) {
        for (Entity entity : targets) entity.kill();
        source.sendSuccess(() -> targets.size() == 1
                ? Component.literal("Killed ").append(targets.iterator().next().getDisplayName())
                : Component.literal("Killed " + targets.size() + " entities"), true);
        return targets.size();
    }
}
