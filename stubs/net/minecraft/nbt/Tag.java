// Stand-in for Minecraft's Tag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

/** A value in the game's named binary tag tree; getId() is the on-disk type id. */
public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    /**
     * No byte-array id 7 here, unlike Minecraft.
     */
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    /** Matches any of the numeric types in contains(key, type). */
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    /** A deep copy (immutable tags return themselves). */
    Tag copy();
}
