// Stand-in for Minecraft's FloatTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private FloatTag(float data) {
        super(data);
    }

    public static FloatTag valueOf(float data) {
        // New tag each call; Minecraft shares one tag for zero.
        return new FloatTag(data);
    }

    @Override public byte getId() { return Tag.TAG_FLOAT; }
}
