// Stand-in for Minecraft's SummonCommand, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.CompoundTagArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** {@code /summon <entity> [pos] [nbt]}: at the source's position unless a position is given. */
public class SummonCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity"));
    private static final SimpleCommandExceptionType ERROR_DUPLICATE_UUID =
            new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity due to duplicate UUIDs"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("summon").requires(s -> s.hasPermission(2))
                .then(Commands.argument("entity", ResourceArgument.resource(context, Registries.ENTITY_TYPE))
                        .executes(c -> spawn(c.getSource(), ResourceArgument.getSummonableEntityType(c, "entity"), c.getSource().getPosition(), null))
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(c -> spawn(c.getSource(), ResourceArgument.getSummonableEntityType(c, "entity"),
                                        Vec3Argument.getVec3(c, "pos"), null))
                                .then(Commands.argument("nbt", CompoundTagArgument.compoundTag())
                                        .executes(c -> spawn(c.getSource(), ResourceArgument.getSummonableEntityType(c, "entity"),
                                                Vec3Argument.getVec3(c, "pos"), CompoundTagArgument.getCompoundTag(c, "nbt")))))));
    }

    /** The entity, loaded from {@code nbt} when given (its own fields, motion...), is added at {@code pos}. */
    private static int spawn(CommandSourceStack source, EntityType<?> type, Vec3 pos, @Nullable CompoundTag nbt) throws CommandSyntaxException {
        // The tag is loaded onto this one entity, so any passengers it lists are not created.
        // Minecraft loads the tag recursively and adds the passengers too.
        Entity entity = type.create(source.getLevel());
        if (entity == null) throw ERROR_FAILED.create();
        if (nbt != null) entity.load(nbt);
        // No check is made that the position lies inside the world's bounds. Minecraft refuses an
        // out-of-bounds spot with "Invalid position for summon".
        entity.moveTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
        // A mob summoned without a tag is added without Minecraft's initial spawn setup
        // (finalizeSpawn), which randomizes its properties.
        if (!source.getLevel().addFreshEntity(entity)) throw ERROR_DUPLICATE_UUID.create();
        source.sendSuccess(() -> Component.literal("Summoned new ").append(entity.getDisplayName()), true);
        return 1;
    }
}
