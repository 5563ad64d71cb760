// Stand-in for Minecraft's MemoryModuleType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
}
