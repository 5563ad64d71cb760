// Stand-in for Minecraft's HolderLookup, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the registries while reading or writing saved data; nothing reads from it yet. */
    interface Provider {
    }
}
