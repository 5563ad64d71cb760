// Stand-in for Minecraft's NonNullList, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A list that refuses nulls; withSize gives a fixed-size list filled with a default. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] a = new Object[size];
        Arrays.fill(a, defaultValue);
        return new NonNullList<>(Arrays.asList((E[]) a), defaultValue);
    }

    @Override public E get(int index) { return list.get(index); }

    @Override public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }

    @Override public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }

    @Override public E remove(int index) { return list.remove(index); }

    @Override public int size() { return list.size(); }

    /** Sets every slot back to the default (fixed-size) or empties the list. */
    @Override
    public void clear() {
        if (defaultValue == null) {
            super.clear();
        } else {
            for (int i = 0; i < size(); i++) set(i, defaultValue);
        }
    }
}
