// Stand-in for Minecraft's GiveCommand, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.commands;

import java.util.Collection;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** {@code /give <targets> <item> [count]}. */
public class GiveCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("give").requires(s -> s.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("item", ItemArgument.item(context))
                                .executes(c -> give(c.getSource(), ItemArgument.getItem(c, "item"), EntityArgument.getPlayers(c, "targets"), 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                        .executes(c -> give(c.getSource(), ItemArgument.getItem(c, "item"),
                                                EntityArgument.getPlayers(c, "targets"), IntegerArgumentType.getInteger(c, "count")))))));
    }

    /** Each target gets {@code count} in stacks of the item's size (what no slot holds is lost: drops are not modelled). */
    private static int give(CommandSourceStack source, Item item, Collection<ServerPlayer> targets, int count) {
        int stackSize = item.getDefaultMaxStackSize();
        Component name = Component.literal("[").append(item.getDescription()).append("]");
        if (count > stackSize * 100) {
            source.sendFailure(Component.literal("Can't give more than " + stackSize * 100 + " of ").append(name));
            return 0;
        }
        for (ServerPlayer player : targets) {
            for (int left = count; left > 0; left -= stackSize) {
                player.getInventory().add(new ItemStack(item, Math.min(stackSize, left)));
            }
        }
        source.sendSuccess(() -> targets.size() == 1
                ? Component.literal("Gave " + count + " ").append(name).append(" to ").append(targets.iterator().next().getDisplayName())
                : Component.literal("Gave " + count + " ").append(name).append(" to " + targets.size() + " players"), true);
        return targets.size();
    }
}
