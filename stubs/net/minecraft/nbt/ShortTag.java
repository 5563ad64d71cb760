// Stand-in for Minecraft's ShortTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private ShortTag(short data) {
        super(data);
    }

    public static ShortTag valueOf(short data) {
        return new ShortTag(data);
    }

    @Override public byte getId() { return Tag.TAG_SHORT; }
}
