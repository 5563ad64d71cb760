// Stand-in for Minecraft's NbtUtils, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

import net.minecraft.core.UUIDUtil;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {}

    /** A UUID as an int array tag of four ints. */
    public static IntArrayTag createUUID(UUID id) {
        return new IntArrayTag(UUIDUtil.uuidToIntArray(id));
    }

    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag t)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array, but found " + tag);
        }
        int[] a = t.getAsIntArray();
        if (a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        }
        return UUIDUtil.uuidFromIntArray(a);
    }
}
