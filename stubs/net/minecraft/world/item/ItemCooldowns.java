// Stand-in for Minecraft's ItemCooldowns, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns of one player, counted in that player's ticks. */
public class ItemCooldowns {
    private final Map<Item, Long> endTicks = new HashMap<>();
    private long tickCount;

    public boolean isOnCooldown(Item item) {
        Long end = endTicks.get(item);
        return end != null && end > tickCount;
    }

    public void addCooldown(Item item, int ticks) {
        endTicks.put(item, tickCount + ticks);
    }

    /** Called once per tick of the owning player; expired cooldowns are dropped. */
    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
