// Stand-in for Minecraft's DamageCommand, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.commands;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

/** {@code /damage <target> <amount> [damageType] [by <entity>]}; the type defaults to generic. */
public class DamageCommand {
    private static final SimpleCommandExceptionType ERROR_INVULNERABLE =
            new SimpleCommandExceptionType(new LiteralMessage("Target either cannot take damage or is invulnerable"));
    /** The damage types the stand-in knows: those DamageTypes names. */
    private static final Map<ResourceLocation, ResourceKey<DamageType>> TYPES = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        try {
            for (Field f : DamageTypes.class.getFields()) {
                if (f.get(null) instanceof ResourceKey<?> key) TYPES.put(key.location(), (ResourceKey<DamageType>) key);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The damage type argument resolves only the keys declared as fields of DamageTypes.
        // Damage types that data packs add are therefore unknown here, unlike Minecraft, which
        // looks the name up in the damage type registry.
        ResourceArgument<ResourceKey<DamageType>> typeArgument = new ResourceArgument<>(Registries.DAMAGE_TYPE, TYPES::get);
        // Only the form with an optional `by <entity>` exists here. Minecraft also accepts `at
        // <location>`, and `from <cause>` after the entity.
        dispatcher.register(Commands.literal("damage").requires(s -> s.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.entity())
                        .then(Commands.argument("amount", FloatArgumentType.floatArg(0.0F))
                                .executes(c -> damage(c, DamageTypes.GENERIC, null))
                                .then(Commands.argument("damageType", typeArgument)
                                        .executes(c -> damage(c, type(c), null))
                                        .then(Commands.literal("by")
                                                .then(Commands.argument("entity", EntityArgument.entity())
                                                        .executes(c -> damage(c, type(c), EntityArgument.getEntity(c, "entity")))))))));
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<DamageType> type(CommandContext<CommandSourceStack> c) {
        return c.getArgument("damageType", ResourceKey.class);
    }

    private static int damage(CommandContext<CommandSourceStack> c, ResourceKey<DamageType> type, @Nullable Entity by)
            throws CommandSyntaxException {
        Entity target = EntityArgument.getEntity(c, "target");
        float amount = FloatArgumentType.getFloat(c, "amount");
        if (!target.hurt(by != null ? new DamageSource(type, by) : new DamageSource(type), amount)) throw ERROR_INVULNERABLE.create();
        c.getSource().sendSuccess(() -> Component.literal("Applied " + amount + " damage to ").append(target.getDisplayName()), true);
        return 1;
    }
}
