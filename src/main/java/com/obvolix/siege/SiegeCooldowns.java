/*
 * Keeps a persistent map from lowercased team name to the wall-clock millisecond at which that
 * team may siege again, stored as SavedData in the overworld's data storage under FILE_ID. get
 * loads or creates the shared instance, and load and save convert the map to and from a "teams"
 * list of name/readyAt compounds. Every method that changes the map calls setDirty so the change
 * is written on the next save. Lookups compare against System.currentTimeMillis, so expired
 * entries do no harm until purgeExpired removes them.
 */
package com.obvolix.siege;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-team siege cooldowns (team name -> timestamp when it may siege again).
 * Persisted in the overworld DataStorage so a server restart doesn't wipe
 * the bans.
 */
public final class SiegeCooldowns extends SavedData {

    public static final String FILE_ID = "obvolix_siege";

    /**
     * put, clear and remainingMillis all lowercase the team name, so "Red" and "red" share one
     * entry; the LinkedHashMap keeps insertion order for listings and saving.
     */
    private final Map<String, Long> readyAt = new LinkedHashMap<>();

    private SiegeCooldowns() {
    }

    public static SavedData.Factory<SiegeCooldowns> factory() {
        return new SavedData.Factory<>(
                SiegeCooldowns::new,
                SiegeCooldowns::load,
                null);
    }

    private static SiegeCooldowns load(CompoundTag tag, HolderLookup.Provider registries) {
        SiegeCooldowns data = new SiegeCooldowns();
        // A missing "teams" list reads as empty, giving an empty store; entries whose name is
        // empty are skipped.
        ListTag list = tag.getList("teams", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            String name = entry.getString("name");
            if (!name.isEmpty()) {
                data.readyAt.put(name, entry.getLong("readyAt"));
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<String, Long> e : readyAt.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putString("name", e.getKey());
            entry.putLong("readyAt", e.getValue());
            list.add(entry);
        }
        tag.put("teams", list);
        return tag;
    }

    /**
     * computeIfAbsent returns the cached instance if there is one, otherwise loads it through load
     * or builds an empty one, so repeated calls share the same map.
     */
    public static SiegeCooldowns get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(factory(), FILE_ID);
    }

    /** Remaining cooldown millis for a team, or 0 if it may siege. */
    public long remainingMillis(String teamName) {
        Long ready = readyAt.get(teamName.toLowerCase());
        if (ready == null) {
            return 0;
        }
        // A ready time in the past gives a negative difference, which is clamped to 0 so callers
        // only need to test left > 0.
        long left = ready - System.currentTimeMillis();
        return left > 0 ? left : 0;
    }

    public void put(String teamName, long durationMillis) {
        readyAt.put(teamName.toLowerCase(), System.currentTimeMillis() + durationMillis);
        setDirty();
    }

    public void clearAll() {
        if (!readyAt.isEmpty()) {
            readyAt.clear();
            setDirty();
        }
    }

    /** @return true if the team had a cooldown that was cleared */
    public boolean clear(String teamName) {
        if (readyAt.remove(teamName.toLowerCase()) != null) {
            setDirty();
            return true;
        }
        return false;
    }

    /** Drops entries whose cooldown is already over. */
    public void purgeExpired() {
        long now = System.currentTimeMillis();
        // removeIf returns true only when something was removed, so the store is marked dirty only
        // on a real change.
        if (readyAt.entrySet().removeIf(e -> e.getValue() <= now)) {
            setDirty();
        }
    }

    /** Snapshot of active (still running) cooldowns: team -> millis remaining. */
    public Map<String, Long> activeEntries() {
        Map<String, Long> out = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> e : readyAt.entrySet()) {
            long left = e.getValue() - now;
            // Expired entries are filtered here as well, so the snapshot is correct even without a
            // prior purgeExpired.
            if (left > 0) {
                out.put(e.getKey(), left);
            }
        }
        return out;
    }

    /** e.g. "2d 5h", "4h 12m", "37m". */
    public static String formatDuration(long millis) {
        // Values under a minute, 0 included, round up to 1 so the text never reads "0m". For
        // example, 192,600,000 ms is 3210 minutes: days 3210/1440 = 2, hours (3210%1440)/60 = 5,
        // giving "2d 5h" with the minutes dropped.
        long totalMinutes = Math.max(1, millis / 60_000);
        long days = totalMinutes / (60 * 24);
        long hours = (totalMinutes % (60 * 24)) / 60;
        long minutes = totalMinutes % 60;
        if (days > 0) {
            return days + "d " + hours + "h";
        }
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        return minutes + "m";
    }
}
