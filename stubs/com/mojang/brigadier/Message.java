// Stand-in for Brigadier's Message, written for this mod's stand-in host; it is not Brigadier's code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
