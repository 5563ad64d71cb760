// Stand-in for Minecraft's RegistryAccess, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core;

/** The registries a server runs with, handed to saved data; nothing is looked up through it yet. */
public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new Frozen() {};

    interface Frozen extends RegistryAccess {
    }
}
