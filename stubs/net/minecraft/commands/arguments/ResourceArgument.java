// Stand-in for Minecraft's ResourceArgument, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments;

import java.util.function.Function;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** An id that must name an entry of one registry; the entry is the argument's value. */
public class ResourceArgument<T> implements ArgumentType<T> {
    public static final Dynamic2CommandExceptionType ERROR_UNKNOWN_RESOURCE = new Dynamic2CommandExceptionType(
            (id, registry) -> new LiteralMessage("Can't find element '" + id + "' of type '" + registry + "'"));
    public static final DynamicCommandExceptionType ERROR_NOT_SUMMONABLE_ENTITY = new DynamicCommandExceptionType(
            id -> new LiteralMessage("Can't summon entity of type " + id));

    private final ResourceKey<?> registryKey;
    private final Function<ResourceLocation, T> lookup;

    public ResourceArgument(ResourceKey<?> registryKey, Function<ResourceLocation, T> lookup) {
        this.registryKey = registryKey;
        this.lookup = lookup;
    }

    /** An entry of the built-in registry {@code key} names. */
    @SuppressWarnings("unchecked")
    public static <T> ResourceArgument<T> resource(CommandBuildContext context, ResourceKey<? extends Registry<T>> key) {
        // Looks the id up in the built-in registry and ignores the build context, so the
        // argument's value is the bare entry, unlike Minecraft, which reads the context's registry
        // lookup and yields a Holder.Reference.
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
        return new ResourceArgument<>(key, registry::get);
    }

    public static <T> T getResource(CommandContext<CommandSourceStack> context, String name, Class<T> type) {
        return context.getArgument(name, type);
    }

    @SuppressWarnings("unchecked")
    public static EntityType<?> getSummonableEntityType(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        EntityType<?> type = context.getArgument(name, EntityType.class);
        if (!type.canSummon()) throw ERROR_NOT_SUMMONABLE_ENTITY.create(type.toString());
        return type;
    }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        T value = lookup.apply(id);
        if (value == null) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_RESOURCE.createWithContext(reader, id, registryKey.location());
        }
        return value;
    }
}
