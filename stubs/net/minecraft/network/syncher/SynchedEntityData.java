// Stand-in for Minecraft's SynchedEntityData, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * An entity's synched values. Ids are numbered per class: a class's ids continue after its
 * superclasses' ones. Setting a different value marks it dirty and tells the holder.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final SyncedDataHolder entity;
    private final Map<Integer, DataItem<?>> itemsById;
    private boolean isDirty;

    private SynchedEntityData(SyncedDataHolder entity, Map<Integer, DataItem<?>> itemsById) {
        this.entity = entity;
        this.itemsById = itemsById;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID_BY_CLASS) {
            int id = 0;
            if (LAST_ID_BY_CLASS.containsKey(clazz)) {
                id = LAST_ID_BY_CLASS.get(clazz) + 1;
            } else {
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    Integer last = LAST_ID_BY_CLASS.get(c);
                    if (last != null) {
                        id = last + 1;
                        break;
                    }
                }
            }
            // Ids are not capped in this stub, while Minecraft rejects any id above 254 with "Data
            // value id is too big".
            LAST_ID_BY_CLASS.put(clazz, id);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = itemsById.get(accessor.id());
        if (item == null) throw new IllegalArgumentException("Unknown data item id " + accessor.id() + " for " + entity.getClass().getName());
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return getItem(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = getItem(accessor);
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            entity.onSyncedDataUpdated(accessor);
            item.dirty = true;
            isDirty = true;
        }
    }

    public boolean isDirty() { return isDirty; }

    /** The values changed since the last call (clearing their dirty marks), or null when none. */
    public List<DataValue<?>> packDirty() {
        if (!isDirty) return null;
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : itemsById.values()) {
            if (item.dirty) {
                item.dirty = false;
                out.add(item.value());
            }
        }
        isDirty = false;
        return out;
    }

    /** The values that differ from their defined initial value (what a new watcher needs), or null. */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = null;
        for (DataItem<?> item : itemsById.values()) {
            if (!Objects.equals(item.value, item.initialValue)) {
                if (out == null) out = new ArrayList<>();
                out.add(item.value());
            }
        }
        return out;
    }

    /** Applies values received from the other side, telling the holder about each. */
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            DataItem<?> item = itemsById.get(v.id());
            if (item != null) assign(item, v);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void assign(DataItem<T> item, DataValue<?> v) {
        if (v.serializer() != item.accessor.serializer()) {
            throw new IllegalStateException("Invalid entity data item type for field " + item.accessor.id() + " on entity " + entity);
        }
        item.value = (T) v.value();
        entity.onSyncedDataUpdated(item.accessor);
    }

    /** A value as it travels to the other side. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initialValue;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        DataValue<T> value() {
            return new DataValue<>(accessor.id(), accessor.serializer(), value);
        }
    }

    public static class Builder {
        private final SyncedDataHolder context;
        private final Map<Integer, DataItem<?>> items = new HashMap<>();

        public Builder(SyncedDataHolder context) {
            this.context = context;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            }
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            // Builds even when some ids between 0 and the class's last id were never defined,
            // while Minecraft's builder throws for any missing slot.
            return new SynchedEntityData(context, items);
        }
    }
}
