// Stand-in for Minecraft's SavedData, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import com.mojang.logging.LogUtils;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.util.datafix.DataFixTypes;
import org.slf4j.Logger;

/** Data kept per level in the world's data folder; written when marked dirty. */
public abstract class SavedData {
    private static final Logger LOGGER = LogUtils.getLogger();

    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    public void setDirty() { setDirty(true); }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public boolean isDirty() { return dirty; }

    /** Writes {"data": ...} to the file, compressed, if there is anything unsaved. */
    public void save(File file, HolderLookup.Provider registries) {
        if (!isDirty()) return;
        CompoundTag root = new CompoundTag();
        // Nothing is written beside data here; Minecraft also adds a DataVersion tag.
        root.put("data", save(new CompoundTag(), registries));
        try {
            NbtIo.writeCompressed(root, file.toPath());
        } catch (IOException e) {
            LOGGER.error("Could not save data {}", this, e);
        }
        setDirty(false);
    }

    public record Factory<T extends SavedData>(Supplier<T> constructor,
                                               BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer,
                                               DataFixTypes type) {
    }
}
