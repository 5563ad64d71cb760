// Stand-in for Minecraft's ByteTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte data) {
        super(data);
    }

    public static ByteTag valueOf(byte data) {
        // New tag each call; Minecraft reuses cached instances.
        return new ByteTag(data);
    }

    @Override public byte getId() { return Tag.TAG_BYTE; }
}
