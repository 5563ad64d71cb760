// Stand-in for Minecraft's ListTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have the same type id. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override
    public byte getId() { return TAG_LIST; }

    /** The type id of the elements (0 while empty and untyped). */
    public byte getElementType() { return type; }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        out.type = type;
        for (Tag t : list) out.list.add(t.copy());
        return out;
    }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public Tag set(int index, Tag tag) {
        checkType(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    private void checkType(Tag tag) {
        if (tag.getId() == TAG_END) throw new UnsupportedOperationException("Cannot add an end tag to a list");
        if (type == TAG_END || list.isEmpty()) {
            type = tag.getId();
        } else if (type != tag.getId()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
    }

    /** The compound at index, or a new empty one when that element is not a compound. */
    public CompoundTag getCompound(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The double at index, or 0 when that element is not a double tag. */
    public double getDouble(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof DoubleTag t ? t.getAsDouble() : 0.0;
    }

    /** The float at index, or 0 when that element is not a float tag. */
    public float getFloat(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof FloatTag t ? t.getAsFloat() : 0.0F;
    }

    @Override
    public boolean equals(Object o) { return this == o || (o instanceof ListTag l && l.list.equals(list)); }

    @Override
    public int hashCode() { return list.hashCode(); }

    /**
     * Elements are joined by a comma and space; Minecraft's text form uses a bare comma.
     */
    @Override
    public String toString() { return list.toString(); }
}
