// Stand-in for Brigadier's LiteralMessage, written for this mod's stand-in host; it is not Brigadier's code.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) { this.string = string; }

    @Override public String getString() { return string; }

    @Override public String toString() { return string; }
}
