// Stand-in for Minecraft's DimensionDataStorage, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.storage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/** A level's saved data, one {@code <name>.dat} file each in the level's data folder. */
public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    private File getDataFile(String name) { return dataFolder.resolve(name + ".dat").toFile(); }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data != null) return data;
        T created = factory.constructor().get();
        set(name, created);
        return created;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && !cache.containsKey(name)) {
            data = readSavedData(factory, name);
            cache.put(name, data);
        }
        return (T) data;
    }

    @Nullable
    private <T extends SavedData> T readSavedData(SavedData.Factory<T> factory, String name) {
        File file = getDataFile(name);
        if (!file.exists()) return null;
        try {
            CompoundTag root = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());
            // Minecraft runs the stored tag through the data fixer for factory.type() and the
            // file's data version before deserializing; this stub ignores the type and hands the
            // "data" compound to the deserializer unchanged, so older data is never upgraded.
            return factory.deserializer().apply(root.getCompound("data"), registries);
        } catch (Exception e) {
            LOGGER.error("Error loading saved data: {}", name, e);
            return null;
        }
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every dirty entry. */
    public void save() {
        try {
            Files.createDirectories(dataFolder);
        } catch (Exception e) {
            LOGGER.error("Could not create data folder {}", dataFolder, e);
            return;
        }
        cache.forEach((name, data) -> {
            if (data != null) data.save(getDataFile(name), registries);
        });
    }
}
