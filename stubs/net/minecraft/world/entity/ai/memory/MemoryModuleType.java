// Stand-in for Minecraft's MemoryModuleType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.util.Unit;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<Unit> SONIC_BOOM_COOLDOWN = new MemoryModuleType<>("sonic_boom_cooldown");
    public static final MemoryModuleType<Unit> SONIC_BOOM_SOUND_DELAY = new MemoryModuleType<>("sonic_boom_sound_delay");

    private final String name;

    public MemoryModuleType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
