// Stand-in for Minecraft's DoubleTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private DoubleTag(double data) {
        super(data);
    }

    public static DoubleTag valueOf(double data) {
        // New tag each call; Minecraft shares one tag for zero.
        return new DoubleTag(data);
    }

    @Override public byte getId() { return Tag.TAG_DOUBLE; }
}
