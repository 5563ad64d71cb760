// Stand-in for Minecraft's IntTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private IntTag(int data) {
        super(data);
    }

    public static IntTag valueOf(int data) {
        // New tag each call; Minecraft caches small values.
        return new IntTag(data);
    }

    @Override public byte getId() { return Tag.TAG_INT; }
}
