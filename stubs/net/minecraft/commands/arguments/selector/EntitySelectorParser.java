// Stand-in for Minecraft's EntitySelectorParser, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.selector;

import java.util.UUID;
import java.util.function.BiPredicate;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Reads a player name, a UUID, or {@code @p @a @r @s @e} with the options
 * {@code type, name, limit, sort, distance}.
 */
public class EntitySelectorParser {
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = simple("Invalid name or UUID");
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE = dynamic("Unknown selector type '%s'");
    public static final SimpleCommandExceptionType ERROR_MISSING_SELECTOR_TYPE = simple("Missing selector type");
    public static final SimpleCommandExceptionType ERROR_EXPECTED_END_OF_OPTIONS = simple("Expected end of options");
    public static final DynamicCommandExceptionType ERROR_EXPECTED_OPTION_VALUE = dynamic("Expected value for option '%s'");
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_OPTION = dynamic("Unknown option '%s'");
    public static final DynamicCommandExceptionType ERROR_INAPPLICABLE_OPTION = dynamic("Option '%s' isn't applicable here");
    public static final DynamicCommandExceptionType ERROR_ENTITY_TYPE_INVALID = dynamic("Invalid or unknown entity type '%s'");
    public static final SimpleCommandExceptionType ERROR_LIMIT_TOO_SMALL = simple("Limit must be at least 1");
    public static final DynamicCommandExceptionType ERROR_SORT_UNKNOWN = dynamic("Invalid or unknown sort type '%s'");
    public static final SimpleCommandExceptionType ERROR_RANGE_NEGATIVE = simple("Distance cannot be negative");
    public static final SimpleCommandExceptionType ERROR_RANGE_EMPTY = simple("Expected value or range of values");
    public static final SimpleCommandExceptionType ERROR_RANGE_SWAPPED = simple("Min cannot be bigger than max");

    private final StringReader reader;
    private int maxResults;
    private boolean includesEntities;
    private boolean worldLimited;
    private BiPredicate<Entity, Vec3> predicate = (e, pos) -> true;
    private EntitySelector.Order order = EntitySelector.Order.ARBITRARY;
    private boolean currentEntity;
    private String playerName;
    private UUID entityUUID;
    private boolean usesSelector;
    private boolean typeLimited;
    private boolean limited;
    private boolean sorted;
    private boolean hasDistance;

    public EntitySelectorParser(StringReader reader) { this.reader = reader; }

    private static SimpleCommandExceptionType simple(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(v -> new LiteralMessage(String.format(format, v)));
    }

    public EntitySelector parse() throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            parseSelector();
        } else {
            parseNameOrUUID();
        }
        return new EntitySelector(maxResults, includesEntities, worldLimited, predicate, order, currentEntity,
                playerName, entityUUID, usesSelector);
    }

    private void parseNameOrUUID() throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readString();
        try {
            entityUUID = UUID.fromString(text);
            includesEntities = true;
        } catch (IllegalArgumentException e) {
            if (text.isEmpty() || text.length() > 16) {
                reader.setCursor(start);
                throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            includesEntities = false;
            playerName = text;
        }
        maxResults = 1;
    }

    private void parseSelector() throws CommandSyntaxException {
        usesSelector = true;
        if (!reader.canRead()) throw ERROR_MISSING_SELECTOR_TYPE.createWithContext(reader);
        int start = reader.getCursor();
        char type = reader.read();
        switch (type) {
            case 'p' -> { maxResults = 1; includesEntities = false; order = EntitySelector.Order.NEAREST; limitToPlayers(); alive(); }
            case 'a' -> { maxResults = EntitySelector.INFINITE; includesEntities = false; limitToPlayers(); }
            case 'r' -> { maxResults = 1; includesEntities = false; order = EntitySelector.Order.RANDOM; limitToPlayers(); alive(); }
            case 's' -> { maxResults = 1; includesEntities = true; currentEntity = true; }
            case 'e' -> { maxResults = EntitySelector.INFINITE; includesEntities = true; alive(); }
            default -> {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + type);
            }
        }
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            parseOptions();
        }
    }

    private void limitToPlayers() {
        typeLimited = true;
        addPredicate((e, pos) -> e.getType() == EntityType.PLAYER);
    }

    private void alive() { addPredicate((e, pos) -> e.isAlive()); }

    private void addPredicate(BiPredicate<Entity, Vec3> more) { predicate = predicate.and(more); }

    private void parseOptions() throws CommandSyntaxException {
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            reader.skipWhitespace();
            int start = reader.getCursor();
            // Here a missing '=' is reported before the option name is checked, whereas Minecraft
            // checks the name and its applicability first, so "@e[foo]" gives an unknown-option
            // error there but an expected-value error here.
            String option = reader.readString();
            reader.skipWhitespace();
            if (!reader.canRead() || reader.peek() != '=') {
                reader.setCursor(start);
                throw ERROR_EXPECTED_OPTION_VALUE.createWithContext(reader, option);
            }
            reader.skip();
            reader.skipWhitespace();
            switch (option) {
                case "type" -> parseType(start, option);
                case "name" -> parseName();
                case "limit" -> parseLimit(start, option);
                case "sort" -> parseSort(start, option);
                case "distance" -> parseDistance(start, option);
                // Only the five options in this switch are read; options that Minecraft accepts,
                // such as tag, scores, x or gamemode, also end here as unknown.
                default -> {
                    reader.setCursor(start);
                    throw ERROR_UNKNOWN_OPTION.createWithContext(reader, option);
                }
            }
            reader.skipWhitespace();
            if (reader.canRead()) {
                if (reader.peek() == ',') {
                    reader.skip();
                } else if (reader.peek() != ']') {
                    throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
                }
            }
        }
        if (!reader.canRead()) throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
        reader.skip();
    }

    private void inapplicable(int start, String option) throws CommandSyntaxException {
        reader.setCursor(start);
        throw ERROR_INAPPLICABLE_OPTION.createWithContext(reader, option);
    }

    private boolean readInverse() {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == '!') {
            reader.skip();
            reader.skipWhitespace();
            return true;
        }
        return false;
    }

    /**
     * Unlike Minecraft, "#" entity type tags are not read, and a plain type after a negated one
     * (type=!cow,type=pig) is accepted here, though Minecraft rejects it as inapplicable.
     */
    private void parseType(int start, String option) throws CommandSyntaxException {
        if (typeLimited) inapplicable(start, option);
        boolean inverse = readInverse();
        int typeStart = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        if (type == null) {
            reader.setCursor(typeStart);
            throw ERROR_ENTITY_TYPE_INVALID.createWithContext(reader, id.toString());
        }
        if (!inverse) {
            typeLimited = true;
            if (type == EntityType.PLAYER) includesEntities = false;
        }
        addPredicate((e, pos) -> (e.getType() == type) != inverse);
    }

    /**
     * Any number of name options is accepted here, whereas Minecraft rejects a second plain name,
     * and a plain name after a negated one, as inapplicable.
     */
    private void parseName() throws CommandSyntaxException {
        boolean inverse = readInverse();
        String name = reader.readString();
        addPredicate((e, pos) -> e.getName().getString().equals(name) != inverse);
    }

    private void parseLimit(int start, String option) throws CommandSyntaxException {
        if (currentEntity || limited) inapplicable(start, option);
        int valueStart = reader.getCursor();
        int limit = reader.readInt();
        if (limit < 1) {
            reader.setCursor(valueStart);
            throw ERROR_LIMIT_TOO_SMALL.createWithContext(reader);
        }
        maxResults = limit;
        limited = true;
    }

    private void parseSort(int start, String option) throws CommandSyntaxException {
        if (currentEntity || sorted) inapplicable(start, option);
        int valueStart = reader.getCursor();
        String sort = reader.readUnquotedString();
        order = switch (sort) {
            case "nearest" -> EntitySelector.Order.NEAREST;
            case "furthest" -> EntitySelector.Order.FURTHEST;
            case "random" -> EntitySelector.Order.RANDOM;
            case "arbitrary" -> EntitySelector.Order.ARBITRARY;
            default -> {
                reader.setCursor(valueStart);
                throw ERROR_SORT_UNKNOWN.createWithContext(reader, sort);
            }
        };
        sorted = true;
    }

    private void parseDistance(int start, String option) throws CommandSyntaxException {
        if (hasDistance) inapplicable(start, option);
        int valueStart = reader.getCursor();
        Double min = readBound();
        Double max = min;
        if (reader.canRead(2) && reader.peek() == '.' && reader.peek(1) == '.') {
            reader.setCursor(reader.getCursor() + 2);
            max = readBound();
        }
        if (min == null && max == null) {
            reader.setCursor(valueStart);
            throw ERROR_RANGE_EMPTY.createWithContext(reader);
        }
        if (min != null && max != null && min > max) {
            reader.setCursor(valueStart);
            throw ERROR_RANGE_SWAPPED.createWithContext(reader);
        }
        if (min != null && min < 0 || max != null && max < 0) {
            reader.setCursor(valueStart);
            throw ERROR_RANGE_NEGATIVE.createWithContext(reader);
        }
        hasDistance = true;
        worldLimited = true;
        Double lo = min, hi = max;
        addPredicate((e, pos) -> {
            double d2 = e.distanceToSqr(pos);
            return (lo == null || d2 >= lo * lo) && (hi == null || d2 <= hi * hi);
        });
    }

    /** A number that stops before a "..", or null when there is none. */
    private Double readBound() throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && StringReader.isAllowedNumber(reader.peek())
                && !(reader.peek() == '.' && reader.canRead(2) && reader.peek(1) == '.')) {
            reader.skip();
        }
        String number = reader.getString().substring(start, reader.getCursor());
        if (number.isEmpty()) return null;
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw StringReader.INVALID_DOUBLE.createWithContext(reader, number);
        }
    }
}
