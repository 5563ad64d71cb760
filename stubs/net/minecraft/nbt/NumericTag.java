// Stand-in for Minecraft's NumericTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

/** A number tag; each can be read as any numeric type (narrowing as Java casts do). */
public abstract class NumericTag implements Tag {
    private final Number data;

    protected NumericTag(Number data) {
        this.data = data;
    }

    public long getAsLong() { return data.longValue(); }
    public int getAsInt() { return data.intValue(); }
    public short getAsShort() { return data.shortValue(); }
    public byte getAsByte() { return data.byteValue(); }
    public double getAsDouble() { return data.doubleValue(); }
    public float getAsFloat() { return data.floatValue(); }
    public Number getAsNumber() { return data; }

    @Override
    public Tag copy() { return this; }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() { return getAsNumber().hashCode(); }

    /**
     * No type suffix here; Minecraft prints a short as 5s.
     */
    @Override
    public String toString() { return getAsNumber().toString(); }
}
