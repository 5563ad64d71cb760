// Stand-in for Minecraft's Holder, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core;

/** Holds a registry value. */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }
}
