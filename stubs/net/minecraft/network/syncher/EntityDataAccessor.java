// Stand-in for Minecraft's EntityDataAccessor, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.syncher;

/** One synched value slot of an entity class: its id and how it is serialized. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof EntityDataAccessor<?> a && a.id == id);
    }

    @Override
    public int hashCode() { return id; }
}
