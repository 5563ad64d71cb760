// Stand-in for Minecraft's LongTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private LongTag(long data) {
        super(data);
    }

    public static LongTag valueOf(long data) {
        // New tag each call; Minecraft caches small values.
        return new LongTag(data);
    }

    @Override public byte getId() { return Tag.TAG_LONG; }
}
