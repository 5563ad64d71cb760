// Stand-in for Minecraft's Style, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;
import java.util.Set;

/** Colour and text formats of a component; immutable, each change gives a new style. */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    @Nullable private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(@Nullable ChatFormatting color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    /** A colour replaces the colour, a format is added, RESET clears everything. */
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f, formats);
        EnumSet<ChatFormatting> next = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        next.add(f);
        return new Style(color, next);
    }

    @Nullable public ChatFormatting getColor() { return color; }
    Set<ChatFormatting> formats() { return formats; }
    public boolean isBold() { return formats.contains(ChatFormatting.BOLD); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && s.formats.equals(formats);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(color, formats); }
}
