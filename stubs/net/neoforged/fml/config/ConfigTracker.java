// Stand-in for NeoForge's ConfigTracker, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<ModConfig.Type, List<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    /**
     * This stub does not check file names; NeoForge's tracker throws when a second config claims a
     * file name already tracked.
     */
    public void trackConfig(ModConfig config) {
        configSets.computeIfAbsent(config.getType(), t -> new ArrayList<>()).add(config);
    }

    /** Every config the mod registered, of any type, in registration order. */
    public List<ModConfig> configsOf(String modId) {
        List<ModConfig> found = new ArrayList<>();
        for (List<ModConfig> set : configSets.values()) {
            for (ModConfig config : set) if (config.getModId().equals(modId)) found.add(config);
        }
        return found;
    }

    /**
     * Reads every config of this type from its TOML file: in the override folder (the world's
     * serverconfig) when one is given, otherwise in the base folder. A missing file, or missing or invalid entries, are
     * written back with defaults.
     */
    public void loadConfigs(ModConfig.Type type, Path configBasePath, Path configOverrideBasePath) {
        for (ModConfig config : configSets.getOrDefault(type, List.of())) {
            Path dir = configOverrideBasePath != null ? configOverrideBasePath : configBasePath;
            openConfig(config, dir.resolve(config.getFileName()));
        }
    }

    private static void openConfig(ModConfig config, Path file) {
        CommentedConfig data = TomlFormat.newConfig(LinkedHashMap::new);
        boolean exists = Files.exists(file);
        if (exists) {
            TomlFormat.instance().createParser().parse(file, data, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
        }
        boolean corrected = config.getSpec().load(data);
        if (!exists || corrected) {
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            TomlFormat.instance().createWriter().write(data, file, WritingMode.REPLACE);
        }
    }
}
