// Stand-in for Minecraft's MutableComponent, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    @Nullable final String text;
    @Nullable final String translationKey;
    Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(@Nullable String text, @Nullable String translationKey) {
        this.text = text;
        this.translationKey = translationKey;
    }

    static MutableComponent copyOf(Component c) {
        MutableComponent out;
        if (c instanceof MutableComponent m) {
            out = new MutableComponent(m.text, m.translationKey);
        } else {
            out = new MutableComponent(c.getString(), null);
        }
        out.style = c.getStyle();
        if (c instanceof MutableComponent) out.siblings.addAll(c.getSiblings());
        return out;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public String getString() {
        // A component built from only a translation key yields the key itself here, whereas
        // Minecraft's getString looks the key up in the current language and yields the translated
        // text.
        StringBuilder sb = new StringBuilder(text != null ? text : translationKey);
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MutableComponent m)) return false;
        return java.util.Objects.equals(text, m.text) && java.util.Objects.equals(translationKey, m.translationKey)
                && style.equals(m.style) && siblings.equals(m.siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(text, translationKey, style, siblings);
    }

    @Override
    public String toString() { return getString(); }
}
