// Stand-in for Minecraft's Component, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

/** A piece of chat text: its own contents, a style, and the components appended after it. */
public interface Component extends Message {
    /** The plain text: own contents followed by every sibling's text (format codes inside literals are kept). */
    @Override
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    default MutableComponent copy() {
        return MutableComponent.copyOf(this);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    /** With no language loaded, a translatable text reads as its key. */
    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }
}
