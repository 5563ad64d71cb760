package com.obvolix.client.foxfire;

import com.obvolix.client.fx.FxType;
import com.obvolix.client.fx.ObvolixFxEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class ClientFoxfireState {

    private ClientFoxfireState() {}

    /**
     * Client-side map: entityId → ticks remaining.
     * Entries spawn FX every 2 ticks and auto-expire.
     */
    private static final Map<Integer, Integer> MARKED = new HashMap<>();

    /**
     * Mark the given entities for the foxfire wisp overlay effect.
     *
     * @param entityIds  entity IDs to mark
     * @param durationTicks number of ticks the effect should last
     */
    public static void mark(int[] entityIds, int durationTicks) {
        for (int id : entityIds) {
            // Marking an entity again overwrites its remaining time instead of adding to it.
            MARKED.put(id, durationTicks);
        }
    }

    /** Clear all foxfire state. */
    public static void clear() {
        // Stops the wisps right away; no FX already spawned are affected.
        MARKED.clear();
    }

    // ---- Client tick ----

    public static void onClientTick(LevelTickEvent.Post event) {
        if (!event.getLevel().isClientSide()) return;
        if (MARKED.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        Iterator<Map.Entry<Integer, Integer>> it = MARKED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> entry = it.next();
            // Decrements before checking, so a duration of 1 expires on the first tick without
            // spawning, and a duration of 0 or less is removed at once.
            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                it.remove();
                continue;
            }
            entry.setValue(remaining);

            // Drop the mark once the entity is gone or dead
            Entity ent = mc.level.getEntity(entry.getKey());
            // Entity IDs are local to the client level, so a missing entity ends the mark instead
            // of waiting for it to reappear.
            if (ent == null || !ent.isAlive()) {
                it.remove();
                continue;
            }

            // Only spawn every other tick to avoid particle spam
            if (remaining % 2 == 0) {
                Vec3 base = ent.position();
                // Randomize horizontal position around the entity
                double width = Math.max(0.3, ent.getBbWidth());
                double ox = (mc.level.getRandom().nextDouble() - 0.5) * width;
                double oz = (mc.level.getRandom().nextDouble() - 0.5) * width;
                ObvolixFxEngine.spawn(ObvolixFxEngine.create(FxType.WISP,
                        base.add(ox, 0.15, oz), new Vec3(0, 0.012, 0)));
            }
        }
    }
}
