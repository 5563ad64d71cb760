// Stand-in for Minecraft's TagParser, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * Reads the text form of tags that commands take: compounds {@code {key:value,...}}, lists {@code [a,b]}, int arrays
 * {@code [I;1,2]}, quoted strings, and numbers (a whole number is an int, a decimal a double; the suffix f makes a
 * float, d a double). Any other unquoted word is a string.
 */
public class TagParser {
    private static final SimpleCommandExceptionType ERROR_EXPECTED_KEY = new SimpleCommandExceptionType(new LiteralMessage("Expected key"));
    private static final SimpleCommandExceptionType ERROR_EXPECTED_VALUE = new SimpleCommandExceptionType(new LiteralMessage("Expected value"));
    private static final DynamicCommandExceptionType ERROR_EXPECTED_SYMBOL =
            new DynamicCommandExceptionType(symbol -> new LiteralMessage("Expected '" + symbol + "'"));
    private static final DynamicCommandExceptionType ERROR_WRONG_ELEMENT =
            new DynamicCommandExceptionType(kind -> new LiteralMessage("Expected " + kind + " in the list"));
    private static final Pattern INTEGER = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern DECIMAL = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);

    private final StringReader reader;

    public TagParser(StringReader reader) {
        this.reader = reader;
    }

    public CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        reader.skipWhitespace();
        CompoundTag tag = new CompoundTag();
        while (reader.canRead() && reader.peek() != '}') {
            int start = reader.getCursor();
            String key = reader.readString();
            if (key.isEmpty()) {
                reader.setCursor(start);
                throw ERROR_EXPECTED_KEY.createWithContext(reader);
            }
            expect(':');
            tag.put(key, readValue());
            if (!nextElement()) break;
        }
        expect('}');
        return tag;
    }

    private Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == '{') return readStruct();
        if (reader.canRead() && reader.peek() == '[') return readList();
        if (reader.canRead() && StringReader.isQuotedStringStart(reader.peek())) return StringTag.valueOf(reader.readQuotedString());
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw ERROR_EXPECTED_VALUE.createWithContext(reader);
        return typed(word);
    }

    /** A list, or an int array when it starts with {@code I;}. Every element has the list's first element's type. */
    private Tag readList() throws CommandSyntaxException {
        expect('[');
        // Only I; arrays are read here; Minecraft also reads B; and L; arrays, which here end in
        // an expected ']' error.
        boolean intArray = reader.canRead(2) && reader.peek() == 'I' && reader.peek(1) == ';';
        if (intArray) reader.setCursor(reader.getCursor() + 2);
        reader.skipWhitespace();
        List<Tag> elements = new ArrayList<>();
        while (reader.canRead() && reader.peek() != ']') {
            int start = reader.getCursor();
            Tag element = readValue();
            byte type = intArray ? Tag.TAG_INT : elements.isEmpty() ? element.getId() : elements.get(0).getId();
            if (element.getId() != type) {
                reader.setCursor(start);
                throw ERROR_WRONG_ELEMENT.createWithContext(reader, intArray ? "an int" : "the type of the first element");
            }
            elements.add(element);
            if (!nextElement()) break;
        }
        expect(']');
        if (intArray) return new IntArrayTag(elements.stream().mapToInt(t -> ((IntTag) t).getAsInt()).toArray());
        ListTag list = new ListTag();
        list.addAll(elements);
        return list;
    }

    /** Skips a comma (and the space around it) between elements; false when there is none. */
    private boolean nextElement() {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != ',') return false;
        reader.skip();
        reader.skipWhitespace();
        return true;
    }

    private void expect(char symbol) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != symbol) throw ERROR_EXPECTED_SYMBOL.createWithContext(reader, String.valueOf(symbol));
        reader.skip();
    }

    /**
     * Only plain ints, decimals and the f or d suffixes become numbers; Minecraft also reads the
     * b, s and L suffixes and true or false as bytes, which here all stay strings.
     */
    private static Tag typed(String word) {
        String body = word.substring(0, word.length() - 1);
        char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
        try {
            if (INTEGER.matcher(word).matches()) return IntTag.valueOf(Integer.parseInt(word));
            if (DECIMAL.matcher(word).matches()) return DoubleTag.valueOf(Double.parseDouble(word));
            if (suffix == 'f' && DECIMAL.matcher(body).matches()) return FloatTag.valueOf(Float.parseFloat(body));
            if (suffix == 'd' && DECIMAL.matcher(body).matches()) return DoubleTag.valueOf(Double.parseDouble(body));
        } catch (NumberFormatException e) {
            // too large for an int: a string, as any other word
        }
        return StringTag.valueOf(word);
    }
}
