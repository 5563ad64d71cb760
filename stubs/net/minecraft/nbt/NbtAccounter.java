// Stand-in for Minecraft's NbtAccounter, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

/** Counts bytes read while loading tags and fails past a quota. */
public class NbtAccounter {
    private final long quota;
    private long usage;

    public NbtAccounter(long quota) {
        this.quota = quota;
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE);
    }

    public void accountBytes(long bytes) {
        usage += bytes;
        if (usage > quota) {
            // IllegalStateException here; Minecraft throws NbtAccounterException.
            throw new IllegalStateException("Tried to read NBT tag that was too big; tried to allocate: " + usage + " bytes where max allowed: " + quota);
        }
    }
}
