/*
 * Holds one player's ability state and saves it as NBT: cooldown and effect deadlines for each
 * ability, charge-up, shield, speed and Mjolnir flags, a single locked target, curse, bodyguard
 * settings and resurrection. Every timed state is an absolute game-tick deadline checked with
 * currentTick < end, so callers pass in the current tick and nothing counts down. The
 * locked-target setters keep at most one target kind set at a time. On load, tick values outside
 * the allowed range become 0, charging is always cleared, and unknown enum names fall back to
 * their defaults.
 */
package com.obvolix.ability;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.INBTSerializable;

import org.jetbrains.annotations.Nullable;

/**
 * Both tick arrays are indexed by AbilityType.ordinal() and sized from values(), so a new constant
 * gets a slot automatically.
 */
public class PlayerAbilityData implements INBTSerializable<CompoundTag> {

    // Per-ability cooldown: tick at which it becomes available again
    private final long[] cooldownEndTick = new long[AbilityType.values().length];

    // Per-ability effect: tick at which the effect expires (0 = not active)
    private final long[] effectEndTick = new long[AbilityType.values().length];

    /**
     * The decrement and set methods keep this at zero or above, and loading rejects values above
     * 1000.
     */
    private int activeSkullCount;
    /**
     * -1 means not charging, and isCharging tests for >= 0, so a charge that starts at tick 0
     * still counts.
     */
    private long chargeStartTick = -1;
    private AbilityType chargingAbility;
    private boolean shieldActive;
    private boolean speedActive;
    private boolean mjolnirMode;

    // Locked target — at most one kind is set (or none)
    @Nullable private UUID lockedTargetPlayer;
    @Nullable private Vec3 lockedTargetCoord;
    // Dimension of the locked coord; may be null when no dimension is known.
    @Nullable private ResourceKey<Level> lockedTargetCoordDim;
    @Nullable private UUID lockedTargetEntity;

    // Curse ability
    private long curseEndTick;

    // Bodyguard
    @Nullable private UUID bodyguardUUID;
    private long bodyguardSpawnCooldownEndTick;
    public enum BodyguardProtectionMode { SELF_ONLY, WHITELIST, ALLIES }
    private BodyguardProtectionMode bodyguardProtectionMode = BodyguardProtectionMode.SELF_ONLY;
    /**
     * The getter returns this live set, so callers add and remove UUIDs on it directly. Being a
     * HashSet, it ignores duplicate entries.
     */
    private final Set<UUID> bodyguardProtectedPlayers = new HashSet<>();
    // What the bodyguard is allowed to fight: hostile mobs only, players who attacked the owner,
    // both, or nothing (passive).
    public enum BodyguardTargetMode { HOSTILES_ONLY, AGGRESSIVE_PLAYERS_ONLY, BOTH, PASSIVE }
    /**
     * cycleBodyguardTargetMode steps through this enum in declaration order.
     */
    private BodyguardTargetMode bodyguardTargetMode = BodyguardTargetMode.BOTH;

    // Resurrection — tick at which the resurrection phase ends (0 = inactive).
    private long resurrectionEndTick;

    // ── Cooldowns ──────────────────────────────────────────────

    public long getCooldownEndTick(AbilityType type) {
        // A null type throws NullPointerException through ordinal().
        return cooldownEndTick[type.ordinal()];
    }

    public void setCooldownEndTick(AbilityType type, long tick) {
        cooldownEndTick[type.ordinal()] = tick;
    }

    public boolean isOnCooldown(AbilityType type, long currentTick) {
        // The comparison is strict. With the end set to 1200, ticks 1000 through 1199 are on
        // cooldown and tick 1200 is free. The default of 0 never blocks a non-negative tick.
        return currentTick < cooldownEndTick[type.ordinal()];
    }

    // ── Active Effects ─────────────────────────────────────────

    public long getEffectEndTick(AbilityType type) {
        return effectEndTick[type.ordinal()];
    }

    public void setEffectEndTick(AbilityType type, long tick) {
        effectEndTick[type.ordinal()] = tick;
    }

    public boolean isEffectActive(AbilityType type, long currentTick) {
        return currentTick < effectEndTick[type.ordinal()];
    }

    // ── Skull tracking ─────────────────────────────────────────

    public int getActiveSkullCount() {
        return activeSkullCount;
    }

    public void incrementSkullCount() {
        activeSkullCount++;
    }

    public void decrementSkullCount() {
        // The clamp means extra decrements stop at 0 instead of going negative.
        activeSkullCount = Math.max(0, activeSkullCount - 1);
    }

    public void setActiveSkullCount(int count) {
        this.activeSkullCount = Math.max(0, count);
    }

    // ── Charge-up ──────────────────────────────────────────────

    public long getChargeStartTick() {
        return chargeStartTick;
    }

    public void setChargeStartTick(long tick) {
        // Only this tick decides isCharging. chargingAbility is set separately, and stopCharging
        // clears both.
        this.chargeStartTick = tick;
    }

    public AbilityType getChargingAbility() {
        return chargingAbility;
    }

    public void setChargingAbility(AbilityType type) {
        this.chargingAbility = type;
    }

    public boolean isCharging() {
        return chargeStartTick >= 0;
    }

    /** Returns charge level 0-3 based on elapsed ticks since charge start. */
    public int getChargeLevel(long currentTick) {
        if (!isCharging()) return 0;
        // For example, a start of 100 and a current tick of 145 give 45 elapsed ticks, which is
        // level 2, and tick 160 gives 60, which is level 3. A negative elapsed count gives 0.
        long elapsed = currentTick - chargeStartTick;
        if (elapsed < 20) return 0;
        if (elapsed < 40) return 1;
        if (elapsed < 60) return 2;
        return 3;
    }

    public void stopCharging() {
        this.chargeStartTick = -1;
        this.chargingAbility = null;
    }

    // ── Shield ─────────────────────────────────────────────────

    public boolean isShieldActive() {
        return shieldActive;
    }

    public void setShieldActive(boolean active) {
        this.shieldActive = active;
    }

    // ── Speed Burst ────────────────────────────────────────────

    public boolean isSpeedActive() {
        return speedActive;
    }

    public void setSpeedActive(boolean active) {
        this.speedActive = active;
    }

    // ── Mjölnir mode ───────────────────────────────────────────

    public boolean isMjolnirMode() {
        return mjolnirMode;
    }

    public void setMjolnirMode(boolean mjolnir) {
        this.mjolnirMode = mjolnir;
    }

    // ── Locked target ──────────────────────────────────────────

    @Nullable
    public UUID getLockedTargetPlayer() {
        return lockedTargetPlayer;
    }

    @Nullable
    public Vec3 getLockedTargetCoord() {
        return lockedTargetCoord;
    }

    /** Dimension of locked coord, or null if unknown. */
    @Nullable
    public ResourceKey<Level> getLockedTargetCoordDim() {
        return lockedTargetCoordDim;
    }

    @Nullable
    public UUID getLockedTargetEntity() {
        return lockedTargetEntity;
    }

    public boolean hasLockedTarget() {
        // The coord dimension alone never counts as a target.
        return lockedTargetPlayer != null || lockedTargetCoord != null
                || lockedTargetEntity != null;
    }

    /**
     * Setting one kind nulls the others, so passing null here leaves hasLockedTarget false.
     */
    public void setLockedTargetPlayer(@Nullable UUID player) {
        this.lockedTargetPlayer = player;
        this.lockedTargetCoord = null;
        this.lockedTargetEntity = null;
    }

    /**
     * Sets a coord target with no known dimension.
     */
    public void setLockedTargetCoord(@Nullable Vec3 coord) {
        // This overload also drops any stored dimension, so a stale one cannot carry over to the
        // new coord.
        this.lockedTargetCoord = coord;
        this.lockedTargetCoordDim = null;
        this.lockedTargetPlayer = null;
        this.lockedTargetEntity = null;
    }

    public void setLockedTargetCoord(@Nullable Vec3 coord, @Nullable ResourceKey<Level> dim) {
        this.lockedTargetCoord = coord;
        // The dimension is kept only when there is a coord, so a dimension never exists without a
        // position.
        this.lockedTargetCoordDim = coord == null ? null : dim;
        this.lockedTargetPlayer = null;
        this.lockedTargetEntity = null;
    }

    public void setLockedTargetEntity(@Nullable UUID entity) {
        this.lockedTargetEntity = entity;
        this.lockedTargetPlayer = null;
        this.lockedTargetCoord = null;
    }

    /**
     * Clears every target field, the coord dimension included.
     */
    public void clearLockedTarget() {
        this.lockedTargetPlayer = null;
        this.lockedTargetCoord = null;
        this.lockedTargetCoordDim = null;
        this.lockedTargetEntity = null;
    }

    // ── Curse ──────────────────────────────────────────────────

    public long getCurseEndTick() {
        return curseEndTick;
    }

    public void setCurseEndTick(long tick) {
        this.curseEndTick = tick;
    }

    public boolean isCursed(long currentTick) {
        return currentTick < curseEndTick;
    }

    // ── Bodyguard ──────────────────────────────────────────────

    @Nullable public UUID getBodyguardUUID() { return bodyguardUUID; }
    public void setBodyguardUUID(@Nullable UUID uuid) {
        this.bodyguardUUID = uuid;
    }
    /**
     * Checks only that a UUID is stored, not that the entity still exists.
     */
    public boolean hasBodyguard() { return bodyguardUUID != null; }
    public long getBodyguardSpawnCooldownEndTick() { return bodyguardSpawnCooldownEndTick; }
    public void setBodyguardSpawnCooldownEndTick(long t) { this.bodyguardSpawnCooldownEndTick = t; }
    public boolean isBodyguardSpawnOnCooldown(long currentTick) { return currentTick < bodyguardSpawnCooldownEndTick; }

    public BodyguardProtectionMode getBodyguardProtectionMode() { return bodyguardProtectionMode; }
    /**
     * A null argument resets the mode to its default instead of storing null. The same holds for
     * the target-mode setter below.
     */
    public void setBodyguardProtectionMode(BodyguardProtectionMode m) { this.bodyguardProtectionMode = m == null ? BodyguardProtectionMode.SELF_ONLY : m; }
    public Set<UUID> getBodyguardProtectedPlayers() { return bodyguardProtectedPlayers; }
    public BodyguardTargetMode getBodyguardTargetMode() { return bodyguardTargetMode; }
    public void setBodyguardTargetMode(BodyguardTargetMode m) { this.bodyguardTargetMode = m == null ? BodyguardTargetMode.BOTH : m; }

    // ── Resurrection ───────────────────────────────────────────
    public long getResurrectionEndTick() { return resurrectionEndTick; }
    public void setResurrectionEndTick(long tick) { this.resurrectionEndTick = tick; }
    public boolean isResurrectionActive(long currentTick) { return currentTick < resurrectionEndTick; }

    public BodyguardTargetMode cycleBodyguardTargetMode() {
        BodyguardTargetMode[] vals = BodyguardTargetMode.values();
        // Wraps around with modulo. For example, BOTH (ordinal 2) becomes PASSIVE (3), and PASSIVE
        // becomes (3+1)%4 = 0, which is HOSTILES_ONLY.
        this.bodyguardTargetMode = vals[(bodyguardTargetMode.ordinal() + 1) % vals.length];
        return bodyguardTargetMode;
    }

    // ── Serialization ──────────────────────────────────────────

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        for (AbilityType type : AbilityType.values()) {
            int i = type.ordinal();
            // Keys use the string id, for example "cd_homing_skull", so saved data does not depend
            // on constant order.
            tag.putLong("cd_" + type.getId(), cooldownEndTick[i]);
            tag.putLong("fx_" + type.getId(), effectEndTick[i]);
        }
        tag.putInt("skulls", activeSkullCount);
        // The charge start and charging ability are written but ignored on load, since charging
        // always resets.
        tag.putLong("chargeStart", chargeStartTick);
        if (chargingAbility != null) {
            tag.putString("chargingAbility", chargingAbility.getId());
        }
        tag.putBoolean("shield", shieldActive);
        tag.putBoolean("speed", speedActive);
        tag.putBoolean("mjolnir", mjolnirMode);

        // Locked target persistence
        if (lockedTargetPlayer != null) {
            // Each target kind is written only when set, and the setters guarantee that at most
            // one is.
            tag.putUUID("lockedPlayer", lockedTargetPlayer);
        }
        if (lockedTargetCoord != null) {
            tag.putDouble("lockedX", lockedTargetCoord.x);
            tag.putDouble("lockedY", lockedTargetCoord.y);
            tag.putDouble("lockedZ", lockedTargetCoord.z);
            // Distinguishes "no coord locked" from a lock at Vec3.ZERO.
            tag.putBoolean("lockedHasCoord", true);
            if (lockedTargetCoordDim != null) {
                // The dimension is stored as its ResourceLocation string and parsed back on load.
                tag.putString("lockedCoordDim", lockedTargetCoordDim.location().toString());
            }
        }
        if (lockedTargetEntity != null) {
            tag.putUUID("lockedEntity", lockedTargetEntity);
        }

        // Curse
        tag.putLong("curseEnd", curseEndTick);

        // Bodyguard state
        if (bodyguardUUID != null) tag.putUUID("bodyguardUUID", bodyguardUUID);
        tag.putLong("bodyguardSpawnCdEnd", bodyguardSpawnCooldownEndTick);
        // Enum names are stored, so renaming a constant makes older saves fall back to the default
        // mode.
        tag.putString("bgProtectMode", bodyguardProtectionMode.name());
        tag.putString("bgTargetMode", bodyguardTargetMode.name());
        if (!bodyguardProtectedPlayers.isEmpty()) {
            // Each UUID becomes two longs, most significant half first. For example, three
            // protected players produce an array of six longs.
            long[] arr = new long[bodyguardProtectedPlayers.size() * 2];
            int i = 0;
            for (UUID id : bodyguardProtectedPlayers) {
                arr[i++] = id.getMostSignificantBits();
                arr[i++] = id.getLeastSignificantBits();
            }
            // The key is omitted when the set is empty. Loading clears the set first, so a missing
            // key reads as empty.
            tag.putLongArray("bgProtectedUuids", arr);
        }

        // Resurrection
        tag.putLong("resurrectEnd", resurrectionEndTick);

        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Largest tick value accepted on load. Anything above this, or any negative,
        // is treated as corrupt NBT and reset to 0.
        final long MAX_REASONABLE_TICK = Long.MAX_VALUE >> 1;
        for (AbilityType type : AbilityType.values()) {
            int i = type.ordinal();
            // CompoundTag returns 0 for a missing key, so an ability with no saved entry loads as
            // off cooldown with no active effect.
            long rawCooldown = tag.getLong("cd_" + type.getId());
            long rawEffect = tag.getLong("fx_" + type.getId());
            cooldownEndTick[i] = (rawCooldown < 0 || rawCooldown > MAX_REASONABLE_TICK) ? 0L : rawCooldown;
            effectEndTick[i] = (rawEffect < 0 || rawEffect > MAX_REASONABLE_TICK) ? 0L : rawEffect;
        }
        int rawSkulls = tag.getInt("skulls");
        // A count outside 0 to 1000 is treated as corrupt and reset to 0.
        activeSkullCount = (rawSkulls < 0 || rawSkulls > 1000) ? 0 : rawSkulls;
        // Charging state always resets on load regardless of what NBT contains.
        chargeStartTick = -1;
        chargingAbility = null;
        // A missing boolean key reads as false.
        shieldActive = tag.getBoolean("shield");
        speedActive = tag.getBoolean("speed");
        mjolnirMode = tag.getBoolean("mjolnir");

        // Deserialize locked target. lockedHasCoord is only written by the coord
        // branch in serializeNBT — when absent, no coord was locked.
        lockedTargetPlayer = tag.hasUUID("lockedPlayer") ? tag.getUUID("lockedPlayer") : null;
        if (tag.getBoolean("lockedHasCoord")) {
            lockedTargetCoord = new Vec3(tag.getDouble("lockedX"),
                                         tag.getDouble("lockedY"),
                                         tag.getDouble("lockedZ"));
            if (tag.contains("lockedCoordDim")) {
                ResourceLocation dimLoc =
                        ResourceLocation.tryParse(tag.getString("lockedCoordDim"));
                // tryParse returns null for a malformed string. In that case the coord is still
                // restored, only without a dimension.
                lockedTargetCoordDim = dimLoc == null ? null :
                        ResourceKey.create(
                                Registries.DIMENSION, dimLoc);
            } else {
                lockedTargetCoordDim = null;
            }
        } else {
            lockedTargetCoord = null;
            lockedTargetCoordDim = null;
        }
        lockedTargetEntity = tag.hasUUID("lockedEntity") ? tag.getUUID("lockedEntity") : null;

        // Curse (clamp the same way)
        long rawCurse = tag.contains("curseEnd") ? tag.getLong("curseEnd") : 0L;
        curseEndTick = (rawCurse < 0 || rawCurse > MAX_REASONABLE_TICK) ? 0L : rawCurse;

        // Bodyguard state
        bodyguardUUID = tag.hasUUID("bodyguardUUID") ? tag.getUUID("bodyguardUUID") : null;
        long rawBgCd = tag.contains("bodyguardSpawnCdEnd") ? tag.getLong("bodyguardSpawnCdEnd") : 0L;
        bodyguardSpawnCooldownEndTick = (rawBgCd < 0 || rawBgCd > MAX_REASONABLE_TICK) ? 0L : rawBgCd;
        if (tag.contains("bgProtectMode")) {
            // valueOf throws IllegalArgumentException for an unknown name, which is caught here to
            // fall back to SELF_ONLY.
            try { bodyguardProtectionMode = BodyguardProtectionMode.valueOf(tag.getString("bgProtectMode")); }
            catch (IllegalArgumentException ignored) { bodyguardProtectionMode = BodyguardProtectionMode.SELF_ONLY; }
        } else {
            bodyguardProtectionMode = BodyguardProtectionMode.SELF_ONLY;
        }
        if (tag.contains("bgTargetMode")) {
            try { bodyguardTargetMode = BodyguardTargetMode.valueOf(tag.getString("bgTargetMode")); }
            catch (IllegalArgumentException ignored) { bodyguardTargetMode = BodyguardTargetMode.BOTH; }
        } else {
            bodyguardTargetMode = BodyguardTargetMode.BOTH;
        }
        // The set is cleared first so that loading into an existing instance does not merge old
        // entries with the saved ones.
        bodyguardProtectedPlayers.clear();
        if (tag.contains("bgProtectedUuids")) {
            long[] arr = tag.getLongArray("bgProtectedUuids");
            // Requiring i + 1 < length reads whole pairs only, so an odd trailing long is skipped.
            for (int i = 0; i + 1 < arr.length; i += 2) {
                bodyguardProtectedPlayers.add(new UUID(arr[i], arr[i + 1]));
            }
        }

        // Resurrection
        long rawResurrect = tag.contains("resurrectEnd") ? tag.getLong("resurrectEnd") : 0L;
        // Uses the same range check as the other tick deadlines. A value of 0 leaves resurrection
        // inactive at any non-negative tick.
        resurrectionEndTick = (rawResurrect < 0 || rawResurrect > MAX_REASONABLE_TICK) ? 0L : rawResurrect;
    }
}
