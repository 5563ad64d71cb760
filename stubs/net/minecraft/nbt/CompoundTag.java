// Stand-in for Minecraft's CompoundTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Named tags. Typed getters return the type's default (0, false, "", empty) when the key is absent
 * or holds another type; numeric getters read any numeric tag.
 */
public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order when written or printed; Minecraft's compound uses a HashMap with
     * no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        tags.forEach((k, v) -> out.tags.put(k, v.copy()));
        return out;
    }

    public Set<String> getAllKeys() { return tags.keySet(); }

    @Nullable
    public Tag put(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) { tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }
    public void putShort(String key, short value) { tags.put(key, ShortTag.valueOf(value)); }
    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    public void putLong(String key, long value) { tags.put(key, LongTag.valueOf(value)); }
    public void putFloat(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }
    public void putDouble(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }
    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    public void putLongArray(String key, long[] value) { tags.put(key, new LongArrayTag(value)); }
    public void putUUID(String key, UUID value) { tags.put(key, NbtUtils.createUUID(value)); }

    @Nullable
    public Tag get(String key) { return tags.get(key); }

    /** The type id of the tag under key, or 0 when absent. */
    public byte getTagType(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.getId();
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    /** True when key holds a tag of that type id (99 = any numeric type). */
    public boolean contains(String key, int type) {
        byte t = getTagType(key);
        if (t == type) return true;
        return type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }

    private NumericTag numeric(String key) {
        return contains(key, TAG_ANY_NUMERIC) ? (NumericTag) tags.get(key) : null;
    }

    public boolean getBoolean(String key) { NumericTag t = numeric(key); return t != null && t.getAsByte() != 0; }
    public short getShort(String key) { NumericTag t = numeric(key); return t == null ? 0 : t.getAsShort(); }
    public int getInt(String key) { NumericTag t = numeric(key); return t == null ? 0 : t.getAsInt(); }
    public long getLong(String key) { NumericTag t = numeric(key); return t == null ? 0L : t.getAsLong(); }
    public float getFloat(String key) { NumericTag t = numeric(key); return t == null ? 0F : t.getAsFloat(); }
    public double getDouble(String key) { NumericTag t = numeric(key); return t == null ? 0D : t.getAsDouble(); }

    public String getString(String key) {
        return contains(key, TAG_STRING) ? ((StringTag) tags.get(key)).getAsString() : "";
    }

    public long[] getLongArray(String key) {
        return contains(key, TAG_LONG_ARRAY) ? ((LongArrayTag) tags.get(key)).getAsLongArray() : new long[0];
    }

    /** True when key holds a four-int array, the form putUUID writes. */
    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.getAsIntArray().length == 4;
    }

    /** Throws when key does not hold a UUID (check hasUUID first). */
    public UUID getUUID(String key) {
        return NbtUtils.loadUUID(tags.get(key));
    }

    /** The compound under key (the stored one, so changes show), or a new empty one when absent. */
    public CompoundTag getCompound(String key) {
        return contains(key, TAG_COMPOUND) ? (CompoundTag) tags.get(key) : new CompoundTag();
    }

    /** The list under key if its elements have that type id (or it is empty), else a new empty list. */
    public ListTag getList(String key, int elementType) {
        if (contains(key, TAG_LIST)) {
            ListTag list = (ListTag) tags.get(key);
            if (list.isEmpty() || list.getElementType() == elementType) return list;
        }
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) { return this == o || (o instanceof CompoundTag c && c.tags.equals(tags)); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        // Keys are never quoted here; Minecraft quotes any key with characters other than letters,
        // digits and ._+-.
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
