// Stand-in for NeoForge's ModContainer, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    /** The start makes one container per loaded mod; it becomes visible through {@link ModList}. */
    public ModContainer(String modId) {
        this.modId = modId;
        ModList.get().add(this);
    }

    public String getModId() {
        return modId;
    }

    /** Tracks a config of this mod; its file is read when the host loads configs of that type. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, this));
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }
}
