// Stand-in for NeoForge's INBTSerializable, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.common.util;

public interface INBTSerializable<T> {
}
