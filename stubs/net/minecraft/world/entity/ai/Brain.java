// Stand-in for Minecraft's Brain, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** Memories only: values with an optional time to live, counted down by tick. */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> values = new HashMap<>();
    private final Map<MemoryModuleType<?>, Long> timeToLive = new HashMap<>();

    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ttl) {
        values.put(type, value);
        timeToLive.put(type, ttl);
    }

    public <U> void eraseMemory(MemoryModuleType<U> type) {
        values.remove(type);
        timeToLive.remove(type);
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) { return values.containsKey(type); }

    /**
     * This only counts memories down, while Minecraft's Brain tick also runs sensors and
     * behaviours.
     */
    public void tick(ServerLevel level, E entity) {
        timeToLive.replaceAll((type, ttl) -> ttl - 1);
        timeToLive.entrySet().removeIf(e -> {
            if (e.getValue() > 0) return false;
            values.remove(e.getKey());
            return true;
        });
    }
}
