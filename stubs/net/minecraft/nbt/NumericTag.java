// Stand-in for Minecraft's NumericTag, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.nbt;

/** A number tag; each can be read as any numeric type (narrowing as Java casts do). */
public abstract class NumericTag implements Tag {
    public abstract long getAsLong();
    public abstract int getAsInt();
    public abstract short getAsShort();
    public abstract byte getAsByte();
    public abstract double getAsDouble();
    public abstract float getAsFloat();
    public abstract Number getAsNumber();

    @Override
    public Tag copy() { return this; }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() { return getAsNumber().hashCode(); }

    @Override
    public String toString() { return getAsNumber().toString(); }
}
