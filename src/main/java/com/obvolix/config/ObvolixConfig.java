/*
 * Declares the tunable parameters for each ability as typed NeoForge config values and assembles
 * them into one spec. A single static block creates one builder and walks it through 13 sections
 * in order, opening each with push and closing it with pop. Each value is defined with a key, a
 * default and, for numbers, an accepted minimum and maximum. The returned handle is stored in a
 * static final field, and other code reads settings through these handles. SPEC is built last from
 * the same builder, so it carries every section. TargetMode supplies the constants for the
 * trackingMode setting.
 */
package com.obvolix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configurable Obvolix abilities parameters.
 */
public class ObvolixConfig {
    
    /**
     * Assigned only once, at the end of the static block, from the builder that defined every
     * value below, so it describes every section, key, default and range in this class. Each
     * handle field is created by that same builder before the build call. A value defined after
     * build() would therefore not be part of this spec.
     */
    public static final ModConfigSpec SPEC;
    
    // Homing Skull
    public static final ModConfigSpec.DoubleValue SKULL_EXPLOSION_RADIUS;
    /**
     * Measured in blocks. defineInRange accepts values from 10 to 512, so a file cannot set a
     * tracking reach shorter than 10 blocks or longer than 512.
     */
    public static final ModConfigSpec.DoubleValue MAX_TRACKING_DISTANCE;
    /**
     * Holds one of the four TargetMode constants. The config stores and matches the constant by
     * its name, and the default is BOTH.
     */
    public static final ModConfigSpec.EnumValue<TargetMode> TRACKING_MODE;
    /**
     * A plain on/off switch with a default of true. It carries no range because booleans are
     * defined with define rather than defineInRange.
     */
    public static final ModConfigSpec.BooleanValue TRACK_ELYTRA;
    public static final ModConfigSpec.BooleanValue BLOCK_DAMAGE;

    // Tracking Performance
    public static final ModConfigSpec.IntValue TRACKING_UPDATE_FREQUENCY;
    /**
     * Declared under a performance heading, but like every value down to L3_FX_BROADCAST_RADIUS it
     * is defined before the first pop. Its key is therefore stored inside the homing_skull
     * section, not in a section of its own.
     */
    public static final ModConfigSpec.IntValue MAX_ACTIVE_SKULLS;
    /**
     * Measured in ticks. At 20 game ticks per second, the default 20 allows one shot per second,
     * and the 200 maximum means a wait of 10 seconds.
     */
    public static final ModConfigSpec.IntValue SKULL_COOLDOWN;
    /**
     * This is the base that both long-range multipliers scale. The reference lines use the default
     * 1.5 and an L3 factor of 2.5, so 1.5 × 2.5 = 3.75 blocks per tick, and 3.75 × 20 ticks gives
     * 75 blocks per second.
     */
    public static final ModConfigSpec.DoubleValue SKULL_SPEED;
    /** Extra speed multiplier applied ON TOP of SKULL_SPEED for long-range LOCKED-COORD skulls
     *  (target isn't moving, so the skull doesn't need to out-pace anything — slow it down so
     *  the player can spectate-follow its flight to impact). Default 0.1. */
    public static final ModConfigSpec.DoubleValue LONG_RANGE_SPEED_MULT;
    /** Extra speed multiplier for long-range skulls locked to a PLAYER. Players move, so the skull
     *  doesn't get the coord-locked slowdown. Default 0.8. */
    public static final ModConfigSpec.DoubleValue LONG_RANGE_PLAYER_SPEED_MULT;
    /**
     * The 100 to 12000 range spans 5 seconds to 10 minutes, because 100 / 20 = 5 s and 12000 / 20
     * = 600 s.
     */
    public static final ModConfigSpec.IntValue SKULL_LIFETIME_TICKS;

    /** Whether a homing skull's explosion damages the caster. Default false = the caster is
     *  completely excluded from their own skull's blast — no damage, no knockback, no fire. */
    public static final ModConfigSpec.BooleanValue SKULL_SELF_DAMAGE_ENABLED;

    // Skull contact damage — direct-hit damage applied to the entity the skull physically
    // touches. Total damage scales with charge level: total = base * (1.0 + level * perLevelMult).
    // These are *contact* damage only — the explosion radius applies separate damage via
    // vanilla Level.explode and is unaffected by these settings.
    public static final ModConfigSpec.DoubleValue SKULL_DAMAGE_BASE;
    /**
     * Worked example at the defaults: an L2 hit deals 8.0 × (1.0 + 2 × 0.5) = 16.0. If this
     * multiplier is raised to its 5.0 cap, an L3 hit deals 8.0 × (1.0 + 3 × 5.0) = 128.0.
     */
    public static final ModConfigSpec.DoubleValue SKULL_DAMAGE_PER_LEVEL_MULT;

    // L3 detonation custom-FX setting. When true, the choreographed L3 explosion FX are sent to
    // players via the vanilla "overrideLimiter" broadcast flag — extending visibility from the
    // default 32-block particle limit out to 512 blocks.
    public static final ModConfigSpec.BooleanValue L3_FX_LONG_RANGE_ENABLED;
    // Max distance (blocks) we'll iterate players to send the L3 detonation FX.
    public static final ModConfigSpec.DoubleValue L3_FX_BROADCAST_RADIUS;

    // Long-range nuke scaling. Any L3 long-range shot — whether coord-locked OR player-locked —
    // has its explosion radius scaled by TRAVEL DISTANCE before detonation: the further the skull
    // flew before exploding, the bigger the boom. Short-range shots are NOT affected.
    public static final ModConfigSpec.BooleanValue NUKE_SCALING_ENABLED;
    /**
     * Accepted from 50 to 10000 blocks. The ~71% in the threshold's description is the linear
     * fraction between the defaults: (3000 − 500) / (4000 − 500) = 2500 / 3500 ≈ 0.714.
     */
    public static final ModConfigSpec.DoubleValue  NUKE_DISTANCE_MIN;        // travel distance at multiplier 1.0 (no scaling)
    public static final ModConfigSpec.DoubleValue  NUKE_DISTANCE_MAX;        // travel distance at maxRadius (caps growth)
    public static final ModConfigSpec.DoubleValue  NUKE_NUCLEAR_THRESHOLD;   // distance where cinematic nuclear FX kick in
    /**
     * Accepted from 10 to 200, in the explosion-power units that its definition says are passed to
     * Level.explode.
     */
    public static final ModConfigSpec.DoubleValue  NUKE_MAX_RADIUS;          // absolute cap on scaled explosionPower
    /**
     * Accepted from 5 to 200. At 200 it equals the largest NUKE_MAX_RADIUS the range allows, so no
     * scaled power can exceed it. That is why its definition calls 200 the value that removes the
     * cap.
     */
    public static final ModConfigSpec.DoubleValue  NUKE_BLOCK_DAMAGE_CAP;    // cap on radius ONLY when blockDamage=ON

    // Whether Mjolnir + L3 + LOCKED-target shots apply an unblockable kill to the locked target.
    public static final ModConfigSpec.BooleanValue LOCKED_TARGET_BYPASSES_TOTEM;

    // Siege
    public static final ModConfigSpec.IntValue SIEGE_MAX_TEAM_SIZE;
    /**
     * Defined in the siege section, which is the last one the static block builds. The key is
     * therefore stored as kickOnDeath under the siege table.
     */
    public static final ModConfigSpec.BooleanValue SIEGE_KICK_ON_DEATH;
    public static final ModConfigSpec.BooleanValue SIEGE_KICK_DEFENDERS;
    public static final ModConfigSpec.BooleanValue SIEGE_ONLY_OWNER_KILLS;
    /**
     * Counted in hours, from 0 to 8760. 168 = 7 × 24 is one week, and 8760 = 365 × 24 is one
     * non-leap year.
     */
    public static final ModConfigSpec.IntValue SIEGE_COOLDOWN_HOURS;
    /**
     * A list of names rather than a count. The element type allows any String, and the predicate
     * given at its definition rejects elements that are not Strings and Strings that are blank.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SIEGE_DEFENDER_NAMES;

    // Reflection Shield
    public static final ModConfigSpec.IntValue SHIELD_COOLDOWN;
    /**
     * Measured in ticks, from 20 to 600. The default 200 is a 10-second shield, and the 400-tick
     * cooldown default is twice that.
     */
    public static final ModConfigSpec.IntValue SHIELD_DURATION;
    /**
     * Accepts 0.1 to 5.0 for the manually raised shield. The automatic Full Counter has its own
     * multiplier below.
     */
    public static final ModConfigSpec.DoubleValue SHIELD_REFLECT_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue FULL_COUNTER_ENABLED;
    public static final ModConfigSpec.DoubleValue FULL_COUNTER_THRESHOLD;
    /**
     * The default 2.0 is double the manual reflectMultiplier default of 1.0. The 0.5 minimum
     * allows the automatic counter to reflect less than a manual shield would.
     */
    public static final ModConfigSpec.DoubleValue FULL_COUNTER_MULTIPLIER;
    /**
     * Measured in ticks. The default 40 is 2 seconds, and the 5 to 200 range spans a quarter
     * second to 10 seconds.
     */
    public static final ModConfigSpec.IntValue FULL_COUNTER_DURATION;

    // Speed Burst
    public static final ModConfigSpec.IntValue SPEED_COOLDOWN;
    /**
     * Measured in ticks. The default 200 is 10 seconds, compared with a default cooldown of 300
     * ticks (15 seconds).
     */
    public static final ModConfigSpec.IntValue SPEED_DURATION;
    /**
     * The 1.5 lower bound means the configured multiplier can never be set below 1.5. The 5.0
     * upper bound caps it.
     */
    public static final ModConfigSpec.DoubleValue SPEED_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue SPEED_NO_FALL_DAMAGE;
    /**
     * Measured in blocks, from 10 to 200.
     */
    public static final ModConfigSpec.DoubleValue SPEED_SLOW_RADIUS;
    public static final ModConfigSpec.BooleanValue SPEED_DISABLE_WARDEN_SONIC;

    // Sanctuary
    public static final ModConfigSpec.IntValue SANCTUARY_COOLDOWN;
    /**
     * Measured in health points. The default 4.0 is two hearts, and the 18.0 maximum is nine
     * hearts, one heart below the vanilla 20-point player maximum.
     */
    public static final ModConfigSpec.DoubleValue SANCTUARY_HP_THRESHOLD;
    public static final ModConfigSpec.IntValue SANCTUARY_INVULN_DURATION;
    public static final ModConfigSpec.DoubleValue SANCTUARY_PUSH_RADIUS;
    public static final ModConfigSpec.DoubleValue SANCTUARY_PUSH_FORCE;
    /**
     * Split using the phase rule in its definition: 240 − 20 rise − 20 descend leaves 200 hold
     * ticks, or 10 seconds. At the 40-tick minimum the hold is 0 ticks, so 40 is the smallest
     * value that still fits both fixed phases.
     */
    public static final ModConfigSpec.IntValue SANCTUARY_RESURRECTION_DURATION;
    /**
     * Measured in blocks, from 0.0 to 10.0. Because 0.0 is accepted, the rise can be configured to
     * have no height at all.
     */
    public static final ModConfigSpec.DoubleValue SANCTUARY_RESURRECTION_RISE_HEIGHT;

    // Mass Skull Salvo
    public static final ModConfigSpec.IntValue MASS_SALVO_COOLDOWN;
    /**
     * Accepts 2 to 32 skulls per cast. They are spread across the angle given by
     * MASS_SALVO_SPREAD_DEGREES.
     */
    public static final ModConfigSpec.IntValue MASS_SALVO_SKULL_COUNT;
    /**
     * The defaults fit 8 skulls into 180 degrees. The 360 maximum allows a full circle, even
     * though the key and the comments describe a half-circle.
     */
    public static final ModConfigSpec.DoubleValue MASS_SALVO_SPREAD_DEGREES;

    // Skull Curse
    public static final ModConfigSpec.BooleanValue SKULL_CURSE_ENABLED;
    /**
     * Measured in ticks. The 20 to 600 range is 1 to 30 seconds, and the default 160 is 8 seconds.
     */
    public static final ModConfigSpec.IntValue SKULL_CURSE_DURATION;
    /**
     * Accepts charge levels 0 to 3, matching the L0 to L3 levels used in the contact-damage
     * formula above.
     */
    public static final ModConfigSpec.IntValue SKULL_CURSE_MIN_LEVEL;

    // Skull Shield Break
    public static final ModConfigSpec.BooleanValue SKULL_SHIELD_BREAK_ENABLED;
    /**
     * Measured in ticks. The default 200 is 10 seconds, and the 20 to 600 range is 1 to 30
     * seconds.
     */
    public static final ModConfigSpec.IntValue SKULL_SHIELD_BREAK_TICKS;
    /**
     * Uses the same 0 to 3 charge scale as the curse. The defaults differ: the curse applies from
     * L0, while shield break needs L2 or higher.
     */
    public static final ModConfigSpec.IntValue SKULL_SHIELD_BREAK_MIN_LEVEL;

    // Crystal Ward
    public static final ModConfigSpec.BooleanValue CRYSTAL_WARD_ENABLED;
    /**
     * Measured in blocks, from 3 to 64, with a default of 15.
     */
    public static final ModConfigSpec.DoubleValue CRYSTAL_WARD_RADIUS;

    // Anti-Elytra
    public static final ModConfigSpec.BooleanValue ANTI_ELYTRA_ENABLED;
    /**
     * Measured in blocks, from 5 to 128, with a default of 30.
     */
    public static final ModConfigSpec.DoubleValue ANTI_ELYTRA_RADIUS;

    // Bodyguard
    public static final ModConfigSpec.BooleanValue BODYGUARD_PLAYERS_ONLY_IF_AGGRESSIVE;
    /**
     * Declared after the player-only toggle, but defined after the aggression window, so the
     * config file lists the window first. Its 72000-tick maximum is one hour, and 600 ticks is 30
     * seconds.
     */
    public static final ModConfigSpec.IntValue BODYGUARD_SPAWN_COOLDOWN;
    /**
     * Measured in ticks, from 20 (1 second) to 6000 (5 minutes). The default 200 is 10 seconds.
     */
    public static final ModConfigSpec.IntValue BODYGUARD_PLAYER_AGGRESSION_WINDOW;
    public static final ModConfigSpec.BooleanValue BODYGUARD_PROTECT_ALLIES;
    /**
     * Measured in blocks, from 8 to 128, with a default of 48.
     */
    public static final ModConfigSpec.DoubleValue BODYGUARD_ALLY_PROTECT_RADIUS;

    // Sentinel
    public static final ModConfigSpec.IntValue SENTINEL_MAX_PER_PLAYER;
    /**
     * Measured in blocks, from 1 to 128. The default 16 is a quarter of the default 64-block
     * SENTINEL_MAX_RADIUS.
     */
    public static final ModConfigSpec.IntValue SENTINEL_DEFAULT_RADIUS;
    /**
     * Measured in blocks, from 1 to 256. Its own allowed range is wider than the 128 maximum
     * accepted for SENTINEL_DEFAULT_RADIUS.
     */
    public static final ModConfigSpec.IntValue SENTINEL_MAX_RADIUS;
    /**
     * Accepts 1.0 to 100.0, and 1.0 leaves sentinel damage unboosted. The figures in its
     * definition multiply base damage by the default: 14 × 10 = 140 and 8 × 10 = 80.
     */
    public static final ModConfigSpec.DoubleValue SENTINEL_BERSERK_DAMAGE_MULT;
    /**
     * Defaults to true, whereas the similar LOCKED_TARGET_BYPASSES_TOTEM for skull shots defaults
     * to false.
     */
    public static final ModConfigSpec.BooleanValue SENTINEL_BYPASS_TOTEM;
    public static final ModConfigSpec.BooleanValue SENTINEL_INFINITE_PURSUIT;
    /**
     * Measured in ticks. The default 1200 is 60 seconds, and the range runs from 100 ticks (5
     * seconds) to 72000 ticks (1 hour).
     */
    public static final ModConfigSpec.IntValue SENTINEL_BERSERK_TIMEOUT_TICKS;

    static {
        // The only builder in this class. Every handle below and SPEC itself come from it, so all
        // sections end up in one spec.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        
        // Everything defined until the matching pop is stored under the homing_skull table. Each
        // push must be paired with a pop, because a missing pop would nest every later section
        // inside this one. Keys such as cooldown, duration, enabled and radius appear in several
        // sections and stay distinct only because each sits under its own section.
        builder.push("homing_skull");
        
        // defineInRange takes the key, default, minimum and maximum in that order. Here the
        // default is 3.0, accepted from 0.5 to 10.0.
        SKULL_EXPLOSION_RADIUS = builder
                .comment("Explosion radius of homing skulls")
                .defineInRange("explosionRadius", 3.0, 0.5, 10.0);
        
        MAX_TRACKING_DISTANCE = builder
                .comment("Maximum tracking distance")
                .defineInRange("maxTrackingDistance", 128.0, 10.0, 512.0);
        
        // defineEnum takes its accepted values from the TargetMode class of the default. A value
        // in the file must name one of those four constants.
        TRACKING_MODE = builder
                .comment("What skulls track: PLAYERS, MOBS (any), HOSTILE_MOBS (Enemy only), or BOTH (players + any mob)")
                .defineEnum("trackingMode", TargetMode.BOTH);
        
        TRACK_ELYTRA = builder
                .comment("Track elytra players?")
                .define("trackElytra", true);
        
        BLOCK_DAMAGE = builder
                .comment("Skull explosions damage blocks?")
                .define("blockDamage", false);
        
        // Ticks between path recalculations, from 1 to 20. The default 2 recalculates 10 times per
        // second, and 20 recalculates once per second.
        TRACKING_UPDATE_FREQUENCY = builder
                .comment("Path recalculation frequency (ticks)")
                .defineInRange("trackingUpdateFrequency", 2, 1, 20);
        
        // A per-player count from 1 to 100, with a default of 10.
        MAX_ACTIVE_SKULLS = builder
                .comment("Max active skulls per player")
                .defineInRange("maxActiveSkulls", 10, 1, 100);
        
        SKULL_COOLDOWN = builder
                .comment("Cooldown in ticks between shots")
                .defineInRange("cooldown", 20, 1, 200);
        
        SKULL_SPEED = builder
                .comment("Skull speed multiplier")
                .defineInRange("speed", 1.5, 0.1, 5.0);

        // Each reference line is base × L3 factor × this multiplier. For example, 3.75 × 0.3 =
        // 1.125 blocks per tick, and 1.125 × 20 ticks is 22.5 blocks per second.
        LONG_RANGE_SPEED_MULT = builder
                .comment("Speed multiplier applied ON TOP of the normal speed when a skull is in long-range",
                         "mode AND locked to a COORD (via /obvolix target coord). <1.0 slows coord-locked",
                         "shots so you can spectate them fly in — the target isn't moving so there's no need",
                         "for speed. For player locks, see longRangePlayerSpeedMultiplier.",
                         "Reference points for an L3 charge (baseSpeed=1.5, L3 mult=2.5 -> 3.75 bpt at 1.0):",
                         "  1.0  = 3.75 bpt (75 b/s) — same as short-range skulls",
                         "  0.3  = 1.125 bpt (22 b/s) — follow-able in spectator",
                         "  0.1  = 0.375 bpt (7.5 b/s) — vanilla wither-skull pace, easy to follow",
                         "  0.03 = 0.1125 bpt (2.2 b/s) — matches Speed-Burst-slowed feel without Speed Burst")
                .defineInRange("longRangeSpeedMultiplier", 0.1, 0.01, 5.0);

        // These reference lines add a ×3 rubberband factor that the coord-lock lines do not use:
        // 3.75 × 3 = 11.25 blocks per tick at 1.0. The default therefore gives 11.25 × 0.8 = 9.0
        // blocks per tick, or 180 blocks per second.
        LONG_RANGE_PLAYER_SPEED_MULT = builder
                .comment("Speed multiplier applied when a skull is in long-range mode AND locked to a",
                         "PLAYER (via /obvolix target player <name>). Kept separate from the coord multiplier",
                         "because players move — the skull has to out-pace them, not spectator-drift. Default",
                         "0.8 is fast enough to catch an elytra-firework player (peak elytra ≈ 30 b/s vs skull",
                         "at 0.8 = ~180 b/s at rubberband max) while still being visible on screen.",
                         "Reference points for an L3 charge (baseSpeed=1.5, L3 mult=2.5 -> 3.75 bpt at 1.0, x3 rubberband max):",
                         "  1.0  = 11.25 bpt (225 b/s) — same as short-range, hardest to follow visually",
                         "  0.8  = 9.0 bpt (180 b/s)  — easy elytra catch, still follow-able (DEFAULT)",
                         "  0.5  = 5.6 bpt (112 b/s)  — catches rocket-boosted elytra comfortably",
                         "  0.35 = 3.9 bpt (78 b/s)   — roughly matches max elytra speed (drawn-out chase)",
                         "  0.15 = 1.7 bpt (34 b/s)   — slower than elytra, target can escape")
                .defineInRange("longRangePlayerSpeedMultiplier", 0.8, 0.01, 5.0);

        // Key lifetimeTicks. The 100-tick minimum gives a skull at least 5 seconds of flight
        // before its lifetime ends.
        SKULL_LIFETIME_TICKS = builder
                .comment("Skull lifetime in ticks (default 2400 = 2 min)")
                .defineInRange("lifetimeTicks", 2400, 100, 12000);

        // A boolean with a default of false. Leaving it unchanged keeps the caster out of their
        // own blast, as its description explains.
        SKULL_SELF_DAMAGE_ENABLED = builder
                .comment("If true, the skull's explosion damages the caster normally (blast damage,",
                         "knockback, and fires it starts). If false (default), the caster is completely",
                         "excluded from their own skull's explosion — no damage, no knockback, no fires",
                         "set by the blast. The explosion still fires at full size and damages everyone",
                         "else in range, so you can safely fire into a dense crowd / point-blank without",
                         "the old 'close-range fizzle' making your shot puff out. Only affects the",
                         "caster's own skulls; other players' skulls damage you normally.")
                .define("selfDamageEnabled", false);

        // The minimum of 0.0 is accepted, and it gives zero contact damage at every charge level,
        // because the level term only scales the base.
        SKULL_DAMAGE_BASE = builder
                .comment("Base damage applied on a direct contact hit (the entity the skull physically",
                         "collides with). Total damage scales with charge level via:",
                         "  total = base * (1.0 + chargeLevel * perLevelMultiplier)",
                         "Defaults: base=8.0, mult=0.5  →  L0=8, L1=12, L2=16, L3=20 (vanilla wither feel).",
                         "This is the contact damage only — the explosion radius applies separate damage",
                         "via vanilla Level.explode and is unaffected by this setting.")
                .defineInRange("damageBase", 8.0, 0.0, 200.0);

        // Accepts 0.0 to 5.0. At 0.0, (1.0 + level × 0.0) is 1.0 for every level, so every charge
        // deals exactly the base damage.
        SKULL_DAMAGE_PER_LEVEL_MULT = builder
                .comment("Per-charge-level multiplier on the contact damage. See damageBase for the formula.",
                         "Set to 0.0 to make all charge levels deal the same base damage.")
                .defineInRange("damagePerLevelMultiplier", 0.5, 0.0, 5.0);

        // A boolean with a default of true, still stored inside homing_skull because it is defined
        // before that section's pop.
        L3_FX_LONG_RANGE_ENABLED = builder
                .comment("When true, L3 detonation custom FX (the 5-stage choreography: explosion frames,",
                         "shockwave ring, EM pulse, dust burst, sonic-boom roar) are broadcast with the",
                         "vanilla 'overrideLimiter' flag, extending visibility from the default 32 blocks",
                         "out to 512 blocks. This means anyone whose render distance reaches the impact",
                         "still sees the spectacle, instead of only people within 32 blocks. Set to false",
                         "to fall back to vanilla's 32-block limit if the long-range packets cost too",
                         "much bandwidth on your server.")
                .define("l3FxLongRangeEnabled", true);
        // Accepts 32 to 512 blocks. The minimum equals the vanilla 32-block limit, the maximum
        // equals the 512-block override reach, and the 256 default is half of that reach.
        L3_FX_BROADCAST_RADIUS = builder
                .comment("Maximum distance (blocks) we'll iterate players to send the L3 detonation FX.",
                         "Caps the vanilla 512-block override so we don't loop the entire player list",
                         "for distant explosions on populated servers. 256 covers any practical render",
                         "distance up to 16 chunks (the vanilla server-default render distance).")
                .defineInRange("l3FxBroadcastRadius", 256.0, 32.0, 512.0);

        // Closes homing_skull. The nuke settings that follow belong to a separate long_range_nuke
        // table, even though they affect skull shots.
        builder.pop();

        // === Long-range nuke dynamic power scaling ===
        builder.push("long_range_nuke");

        // The first value in long_range_nuke. Its key, enabled, does not collide with the enabled
        // keys in skull_curse, skull_shield_break, crystal_ward and anti_elytra, because each sits
        // in its own section.
        NUKE_SCALING_ENABLED = builder
                .comment("Scale L3 long-range (locked coord OR locked player) explosions by travel distance.",
                         "The further the skull flies from its launch point before detonating, the bigger",
                         "the boom. Scaling is linear between distanceMin and distanceMax. Above the",
                         "nuclearThreshold a cinematic mushroom-cloud VFX spawns. Only applies to L3 +",
                         "long-range shots — normal L1/L2 / short-range shots are unaffected.")
                .define("enabled", true);

        // Accepted from 50 to 10000 blocks. With the defaults, a shot must travel more than 500
        // blocks before any growth starts.
        NUKE_DISTANCE_MIN = builder
                .comment("Travel distance (blocks) below which no nuclear scaling is applied. The shot",
                         "explodes at the normal L3 radius. Scaling begins once distance exceeds this.")
                .defineInRange("distanceMin", 500.0, 50.0, 10000.0);

        // Accepted from 100 to 20000 blocks. The default 4000 is where the default maximum of 60
        // is reached.
        NUKE_DISTANCE_MAX = builder
                .comment("Travel distance (blocks) at which the explosion reaches maxRadius. Beyond this",
                         "the blast does not grow further (capped at maxRadius).")
                .defineInRange("distanceMax", 4000.0, 100.0, 20000.0);

        // Shares the 100 to 20000 range of distanceMax. The default 3000 lies between the default
        // minimum of 500 and maximum of 4000.
        NUKE_NUCLEAR_THRESHOLD = builder
                .comment("Travel distance (blocks) above which the full cinematic nuclear-explosion VFX",
                         "spawns (mushroom cloud, ground shockwave ring, extended rumble). Below this, the",
                         "explosion just uses its scaled-up radius with normal spectacle. Default 3000 —",
                         "at this distance the blast radius has grown from base to ~71% of NUKE_MAX_RADIUS",
                         "so the transition into 'full nuke' feels earned rather than sudden.")
                .defineInRange("nuclearThreshold", 3000.0, 100.0, 20000.0);

        // Accepted from 10 to 200, with a default of 60. Its description compares values of 40, 60
        // and 80 with their effects.
        NUKE_MAX_RADIUS = builder
                .comment("Maximum effective explosion power (vanilla Level.explode 'radius' arg). At this",
                         "value entities die out to ~80 block radius. 60 ≈ arena-wipe scale, 40 ≈ village-",
                         "killer scale, 80+ ≈ half-chunk flattener. Server performance warning: values >40",
                         "with block damage ON can cause multi-second tick lag during the detonation.")
                .defineInRange("maxRadius", 60.0, 10.0, 200.0);

        // Defaults to 20, one third of the default maximum of 60. With block damage on, the blast
        // therefore reaches full size for entities but only a third of that size for blocks.
        NUKE_BLOCK_DAMAGE_CAP = builder
                .comment("Hard cap on the explosion radius when block damage is ENABLED. Entity damage still",
                         "uses the full scaled radius, but block destruction is capped here to prevent",
                         "catastrophic server lag. Set to 200 to remove the cap (not recommended).")
                .defineInRange("blockDamageCap", 20.0, 5.0, 200.0);

        // Also stored under long_range_nuke, because it is defined before that section's pop. It
        // defaults to false.
        LOCKED_TARGET_BYPASSES_TOTEM = builder
                .comment("Mjolnir + L3 + LOCKED-target shots: applies an unblockable kill to the locked",
                         "entity that bypasses Totem of Undying, Resistance VI, Absorption hearts, shields,",
                         "and bypasses_invulnerability damage tags (vanilla 'genericKill' source).", "",
                         "TRUE  = admin-god-mode kill — the locked target dies guaranteed, no counter-play.",
                         "FALSE = friend-PvP-fair (DEFAULT) — the locked target still takes the full",
                         "        scaled vanilla explosion damage at point-blank (usually still lethal),",
                         "        but Totem of Undying procs normally and saves them once. Resistance,",
                         "        armor, and absorption all reduce as usual.", "",
                         "Affects ONLY the smite-finisher path: shots that are simultaneously Mjolnir-mode,",
                         "L3 charge, AND locked onto a player/entity via /obvolix target. Coord-locked shots,",
                         "L0-L2 shots, non-Mjolnir L3 shots, and short-range shots are not affected by this",
                         "setting and always go through the standard mobProjectile damage path (blockable).")
                .define("lockedTargetBypassesTotem", false);

        // Closes long_range_nuke, returning the builder to the top level so the next push starts a
        // sibling section rather than a nested one.
        builder.pop();

        // Opens reflection_shield. Its cooldown and duration keys repeat names used in other
        // sections and are kept apart by this table.
        builder.push("reflection_shield");

        // Measured in ticks. The default 400 is 20 seconds, and the range runs from 40 ticks (2
        // seconds) to 2400 ticks (2 minutes).
        SHIELD_COOLDOWN = builder
                .comment("Cooldown in ticks")
                .defineInRange("cooldown", 400, 40, 2400);
        
        SHIELD_DURATION = builder
                .comment("Duration in ticks")
                .defineInRange("duration", 200, 20, 600);
        
        SHIELD_REFLECT_MULTIPLIER = builder
                .comment("Damage reflection multiplier (manual shield)")
                .defineInRange("reflectMultiplier", 1.0, 0.1, 5.0);

        // A boolean with a default of true. Its description ties an automatic trigger to the same
        // shield cooldown as SHIELD_COOLDOWN.
        FULL_COUNTER_ENABLED = builder
                .comment("Auto-reflect heavy/crit damage (Meliodas Full Counter). Consumes shield cooldown.")
                .define("fullCounterEnabled", true);

        // Measured in damage points, from 1.0 to 100.0. The default 6.0 is three hearts.
        FULL_COUNTER_THRESHOLD = builder
                .comment("Minimum incoming damage to auto-trigger Full Counter. Mace smashes always trigger regardless.")
                .defineInRange("fullCounterThreshold", 6.0, 1.0, 100.0);

        FULL_COUNTER_MULTIPLIER = builder
                .comment("Damage reflection multiplier for Full Counter (double-force by default)")
                .defineInRange("fullCounterMultiplier", 2.0, 0.5, 10.0);

        FULL_COUNTER_DURATION = builder
                .comment("How long the auto-shield stays active after a Full Counter trigger (ticks)")
                .defineInRange("fullCounterDuration", 40, 5, 200);
        
        builder.pop();
        
        // Opens speed_burst, which holds six values.
        builder.push("speed_burst");
        
        SPEED_COOLDOWN = builder
                .comment("Cooldown in ticks")
                .defineInRange("cooldown", 300, 30, 1800);
        
        SPEED_DURATION = builder
                .comment("Duration in ticks")
                .defineInRange("duration", 200, 20, 600);
        
        // The default 2.5, within the range 1.5 to 5.0.
        SPEED_MULTIPLIER = builder
                .comment("Speed multiplier")
                .defineInRange("multiplier", 2.5, 1.5, 5.0);
        
        SPEED_NO_FALL_DAMAGE = builder
                .comment("Disable fall damage during speed?")
                .define("noFallDamage", true);
        
        // Measured in blocks, with a default of 100.0.
        SPEED_SLOW_RADIUS = builder
                .comment("Radius for slowing enemies")
                .defineInRange("slowRadius", 100.0, 10.0, 200.0);

        SPEED_DISABLE_WARDEN_SONIC = builder
                .comment("Block warden sonic boom charge + damage during Speed Burst")
                .define("disableWardenSonic", true);
        
        builder.pop();
        
        // Opens sanctuary, which holds seven values from the cooldown to the rise height.
        builder.push("sanctuary");

        // 12000 / 20 = 600 seconds, or 10 minutes. The range runs from 600 ticks (30 seconds) to
        // 72000 ticks (1 hour).
        SANCTUARY_COOLDOWN = builder
                .comment("Sanctuary cooldown in ticks (default 12000 = 10 min — once per fight)")
                .defineInRange("cooldown", 12000, 600, 72000);

        SANCTUARY_HP_THRESHOLD = builder
                .comment("Auto-trigger when player HP drops to/below this value (4.0 = 2 hearts)")
                .defineInRange("hpThreshold", 4.0, 1.0, 18.0);

        SANCTUARY_INVULN_DURATION = builder
                .comment("Invulnerability + slow-fall duration in ticks (default 100 = 5s)")
                .defineInRange("invulnDuration", 100, 20, 400);

        // Measured in blocks, from 2 to 30, with a default of 10.
        SANCTUARY_PUSH_RADIUS = builder
                .comment("Radius to push entities away on trigger")
                .defineInRange("pushRadius", 10.0, 2.0, 30.0);

        // A velocity magnitude from 0.5 to 10.0, with a default of 2.5.
        SANCTUARY_PUSH_FORCE = builder
                .comment("Push velocity magnitude (per affected entity)")
                .defineInRange("pushForce", 2.5, 0.5, 10.0);

        // The default 240 follows the formula in its description: 12.00 seconds × 20 = 240 ticks.
        SANCTUARY_RESURRECTION_DURATION = builder
                .comment("Total duration of the cinematic resurrection animation in ticks (rise +",
                         "hold + descend phases combined). Default 240t = 12 seconds — exactly",
                         "matches the runtime of the bundled resurrection_theme.ogg (12.00s choir",
                         "sting) so the animation ends precisely when the sound finishes.",
                         "If you swap in a different .ogg, retune this duration to its length:",
                         "  ticks = ceil(seconds * 20).",
                         "Phases: 1s rise (20t) + N s hold + 1s descend (20t). Hold scales with",
                         "this value; rise and descend stay fixed at 20t each.")
                .defineInRange("resurrectionDuration", 240, 40, 2400);

        // Measured in blocks, from 0.0 to 10.0, with a default of 2.5.
        SANCTUARY_RESURRECTION_RISE_HEIGHT = builder
                .comment("How high (blocks) the player levitates above their original position during",
                         "the resurrection cinematic. Apex height is reached at the end of the rise",
                         "phase and held through the hold phase before descending. Default 2.5 blocks",
                         "— tall enough to read as 'risen above death' from a third-person observer,",
                         "low enough not to clip through ceilings in indoor combat.")
                .defineInRange("resurrectionRiseHeight", 2.5, 0.0, 10.0);

        builder.pop();

        // === Mass Skull Salvo ===
        builder.push("mass_skull_salvo");

        // 4800 / 20 = 240 seconds. The range runs from 200 ticks (10 seconds) to 24000 ticks (20
        // minutes).
        MASS_SALVO_COOLDOWN = builder
                .comment("Cooldown in ticks (default 4800 = 4 min)")
                .defineInRange("cooldown", 4800, 200, 24000);

        // Accepts 2 to 32 skulls. The default is 8.
        MASS_SALVO_SKULL_COUNT = builder
                .comment("How many skulls to spawn in the half-circle")
                .defineInRange("skullCount", 8, 2, 32);

        // Measured in degrees, from 30.0 to 360.0.
        MASS_SALVO_SPREAD_DEGREES = builder
                .comment("Total angular spread of the half-circle in degrees")
                .defineInRange("spreadDegrees", 180.0, 30.0, 360.0);

        builder.pop();

        // === Skull Curse: anti-heal on impact ===
        builder.push("skull_curse");

        // A boolean with a default of true, stored as enabled under skull_curse.
        SKULL_CURSE_ENABLED = builder
                .comment("Apply 'Cursed' (anti-heal) effect to entities hit by skull")
                .define("enabled", true);

        // 160 / 20 = 8 seconds, within the range of 1 to 30 seconds.
        SKULL_CURSE_DURATION = builder
                .comment("Curse duration in ticks (160 = 8s — blocks heal + golden apple regen)")
                .defineInRange("duration", 160, 20, 600);

        SKULL_CURSE_MIN_LEVEL = builder
                .comment("Minimum charge level required to apply curse on hit (0 = always)")
                .defineInRange("minChargeLevel", 0, 0, 3);

        builder.pop();

        // === Skull Shield Break: disable target's shield on impact ===
        builder.push("skull_shield_break");

        // A boolean with a default of true, stored as enabled under skull_shield_break.
        SKULL_SHIELD_BREAK_ENABLED = builder
                .comment("Disable target's shield on skull impact")
                .define("enabled", true);

        SKULL_SHIELD_BREAK_TICKS = builder
                .comment("How long to disable the shield (200 = 10s)")
                .defineInRange("disableTicks", 200, 20, 600);

        // Uses the key minChargeLevel, which is also used in skull_curse; the section separates
        // them.
        SKULL_SHIELD_BREAK_MIN_LEVEL = builder
                .comment("Minimum charge level for shield break (default L2)")
                .defineInRange("minChargeLevel", 2, 0, 3);

        builder.pop();

        // === Crystal Ward: cancel End Crystal explosions near OPs ===
        builder.push("crystal_ward");

        // A boolean with a default of true, stored as enabled under crystal_ward.
        CRYSTAL_WARD_ENABLED = builder
                .comment("Cancel End Crystal explosions near Obvolix-able players")
                .define("enabled", true);

        // Measured in blocks, from 3 to 64.
        CRYSTAL_WARD_RADIUS = builder
                .comment("Crystal explosions cancelled within this radius of an OP")
                .defineInRange("radius", 15.0, 3.0, 64.0);

        builder.pop();

        // === Anti-Elytra: force-ground flying players within radius of Mjolnir ===
        builder.push("anti_elytra");

        // A boolean with a default of true, stored as enabled under anti_elytra.
        ANTI_ELYTRA_ENABLED = builder
                .comment("Force-ground elytra players in Mjolnir radius (no fly while Mjolnir active)")
                .define("enabled", true);

        // Measured in blocks. The default 30 lies within the range of 5 to 128.
        ANTI_ELYTRA_RADIUS = builder
                .comment("Radius around the Mjolnir-on player where elytra is suppressed")
                .defineInRange("radius", 30.0, 5.0, 128.0);

        builder.pop();

        // === Obvolix Bodyguard (/obvolix bodyguard spawn command) ===
        builder.push("bodyguard");

        // A boolean with a default of true. It works with BOUNDYGUARD_PLAYER_AGGRESSION_WINDOW,
        // which sets how long an attack counts as recent.
        BODYGUARD_PLAYERS_ONLY_IF_AGGRESSIVE = builder
                .comment("When true, the bodyguard will only target hostile players if they recently",
                         "attacked the owner (within playerAggressionWindow ticks). Other non-Obvolix",
                         "players are ignored even when in range. Hostile mobs (zombies, skeletons,",
                         "creepers, etc.) are still targeted normally — switching between them works",
                         "as before.",
                         "Set false for the old behaviour (any non-team / non-admin player is hostile).")
                .define("playersOnlyIfAggressive", true);

        // Defined before the spawn cooldown, so the file lists it first. The default 200 ticks is
        // 10 seconds.
        BODYGUARD_PLAYER_AGGRESSION_WINDOW = builder
                .comment("How long (ticks) a player counts as 'recently attacked the owner' for the",
                         "playersOnlyIfAggressive filter. 200 = 10 seconds. After this window expires",
                         "the bodyguard stops considering the player a threat unless they attack again.")
                .defineInRange("playerAggressionWindowTicks", 200, 20, 6000);

        // The 0 lower bound is what allows the disabling setting its description mentions. The 600
        // default is 30 seconds.
        BODYGUARD_SPAWN_COOLDOWN = builder
                .comment("Cooldown in ticks before /obvolix bodyguard spawn can be re-used after a spawn",
                         "or dismiss. Prevents spam-summoning. 600 = 30 seconds.",
                         "Set to 0 to disable the cooldown entirely.")
                .defineInRange("spawnCooldownTicks", 600, 0, 72000);

        // A boolean with a default of true. It works with BODYGUARD_ALLY_PROTECT_RADIUS, which
        // sets how far an ally can be.
        BODYGUARD_PROTECT_ALLIES = builder
                .comment("When true, the bodyguard also protects the owner's TEAMMATES and other Obvolix",
                         "admins inside protectAllyRadius — retaliating against anything that attacks them",
                         "exactly the way it would for the owner. When false (legacy), only the owner is",
                         "protected; teammates and admins are merely never-attacked but not actively defended.")
                .define("protectAllies", true);

        // Measured in blocks, from 8 to 128. 48 / 16 = 3 chunks, matching its description.
        BODYGUARD_ALLY_PROTECT_RADIUS = builder
                .comment("Maximum distance (blocks) at which a teammate / Obvolix admin still counts as a",
                         "protected ally. Allies further than this are ignored — keeps the bodyguard from",
                         "trying to retaliate for someone two dimensions away. 48 blocks ≈ 3 chunks, big",
                         "enough for a clustered raid party but small enough that it won't constantly",
                         "context-switch between distant fights.")
                .defineInRange("protectAllyRadius", 48.0, 8.0, 128.0);

        builder.pop();

        // === Sentinel (base-defender bodyguard) ===
        builder.push("sentinel");

        // A count from 1 to 16, with a default of 1.
        SENTINEL_MAX_PER_PLAYER = builder
                .comment("How many sentinels (base-defender bodyguards) a single player can have placed",
                         "simultaneously. Sentinels are independent of the personal bodyguard slot — a",
                         "player can have ONE personal bodyguard AND up to this many sentinels. Default 1",
                         "covers the typical 'main base' use case; increase if you have multiple bases.")
                .defineInRange("maxSentinelsPerPlayer", 1, 1, 16);

        // Measured in blocks, from 1 to 128, with a default of 16.
        SENTINEL_DEFAULT_RADIUS = builder
                .comment("Default detection radius (blocks) when /obvolix sentinel place is run without an",
                         "explicit radius argument. The sentinel scans this radius around its anchor for",
                         "intruders every 4 ticks. 16 = a typical base room; increase for larger compounds.")
                .defineInRange("defaultDefenseRadius", 16, 1, 128);

        // Measured in blocks, from 1 to 256. The default is 64.
        SENTINEL_MAX_RADIUS = builder
                .comment("Maximum detection radius accepted by /obvolix sentinel place [radius]. Caps the",
                         "per-place override so a typo (e.g. 1024) can't accidentally turn a sentinel",
                         "into a server-wide patrol that scans every entity every tick.")
                .defineInRange("maxDefenseRadius", 64, 1, 256);

        // The figures in its description multiply each base damage by the 10.0 default.
        SENTINEL_BERSERK_DAMAGE_MULT = builder
                .comment("Damage multiplier applied to sentinel attacks against entities on the active",
                         "berserk-target list. Stacks ON TOP of the base ability damage:",
                         "  CrushingGrasp 14 dmg × 10x = 140 dmg (one-shots a fully-armored player)",
                         "  Thunderclap 8 dmg ×10x = 80 dmg radial",
                         "  GuardianPyre 0.65/tick × 10x = ~20 dmg/sec channel",
                         "Skull contact damage is NOT multiplied here (skulls already scale via charge).",
                         "Only meaningful when bypassTotem is FALSE — when bypass is on, contact damage",
                         "is unconditional Float.MAX_VALUE through the genericKill source.")
                .defineInRange("berserkDamageMultiplier", 10.0, 1.0, 100.0);

        // A boolean with a default of true.
        SENTINEL_BYPASS_TOTEM = builder
                .comment("When true (default), sentinel attacks against berserk-target UUIDs use the",
                         "vanilla genericKill DamageSource — bypasses Totem of Undying, Resistance VI,",
                         "Absorption, Shields, and the bypass_invulnerability damage tag. Guarantees the",
                         "intruder dies regardless of OP-tier modded gear. Set FALSE for fair PvP where",
                         "totems still proc; the damage multiplier above still applies in that case so",
                         "the sentinel hits hard but the target retains counter-play.")
                .define("bypassTotem", true);

        // A boolean with a default of true.
        SENTINEL_INFINITE_PURSUIT = builder
                .comment("When true (default), sentinels in berserk mode pursue targets across any",
                         "distance and across dimensions until the target is dead or has been offline",
                         "for berserkTimeoutTicks. When false, the sentinel stays within 64 blocks of",
                         "its anchor and lets distant targets escape — useful if you want intruders to",
                         "be able to run away once they've left the base entirely.")
                .define("infinitePursuit", true);

        // The default 1200 ticks is 60 seconds. The range runs from 100 ticks (5 seconds) to 72000
        // ticks (1 hour).
        SENTINEL_BERSERK_TIMEOUT_TICKS = builder
                .comment("How long (ticks) berserk mode persists after the last live target was seen.",
                         "If every UUID on the hunt list has been offline / dead for this duration, the",
                         "sentinel drops berserk and walks back to its anchor. 1200 = 60 seconds — gives",
                         "intruders a chance to log back in within a minute and resume the fight, but",
                         "doesn't keep the sentinel in pursuit mode forever after a server restart.")
                .defineInRange("berserkTimeoutTicks", 1200, 100, 72000);

        builder.pop();

        // Opens siege, the last section.
        builder.push("siege");

        // A count from 1 to 16, with a default of 3.
        SIEGE_MAX_TEAM_SIZE = builder
                .comment("Maximum players on an attacking roster. /obvolix siege start refuses anything bigger.")
                .defineInRange("maxTeamSize", 3, 1, 16);

        // A boolean with a default of true.
        SIEGE_KICK_ON_DEATH = builder
                .comment("Kick a rostered attacker the moment they die, and refuse their login until the",
                         "siege ends. This is the hard version: they cannot come back with fresh gear, feed",
                         "items to their team, or body-block for them. Their session is only interrupted for",
                         "the length of the siege, and a server restart always clears it.",
                         "Set false for the soft version: they stay online and keep playing, but their",
                         "damage on the owner is ignored for the rest of the siege.")
                .define("kickOnDeath", true);

        // A boolean with a default of true.
        SIEGE_KICK_DEFENDERS = builder
                .comment("Same treatment for the defending side. Leave true to keep the fight symmetric:",
                         "a teammate who dies is out of the siege and cannot respawn back into it.",
                         "The owner is included — dying means you're out, and if the whole defending",
                         "roster falls, the attacking team wins.")
                .define("kickDefenders", true);

        // Because defineListAllowEmpty is used, an empty list is accepted. The last argument is
        // the per-element check: an element passes only if it is a String that is not blank.
        SIEGE_DEFENDER_NAMES = builder
                .comment("Teammates who defend alongside the owner. Names are matched case-insensitively",
                         "against online players when a siege starts; anyone offline simply doesn't defend.",
                         "The owner is always a defender and does not need to be listed.")
                .defineListAllowEmpty("defenderNames", List.of("defender_one", "defender_two"), () -> "",
                        o -> o instanceof String s && !s.isBlank());

        // Declared before SIEGE_COOLDOWN_HOURS and defined after defenderNames. The order of these
        // define calls, not the field declarations, decides where the key appears in the file.
        SIEGE_ONLY_OWNER_KILLS = builder
                .comment("Only kills by the opposing roster knock a player out. Leave true so drowning,",
                         "lava or a creeper on the way to the fight costs nothing — matching the published",
                         "rule that only the fight itself has stakes. False = any death during the siege",
                         "knocks you out.")
                .define("onlyOwnerKills", true);

        // Measured in hours, from 0 to 8760, with a default of 168.
        SIEGE_COOLDOWN_HOURS = builder
                .comment("Real hours before the same team may siege again. 168 = one week.",
                         "Measured in wall-clock time, not game time, and stored in the world save",
                         "(world/data/obvolix_siege.dat). A team that attacks on Monday evening is back",
                         "on Monday evening, no matter how many hours the server was actually online",
                         "in between, and restarts do not forgive it.",
                         "Check who is still blocked with /obvolix siege cooldowns.")
                .defineInRange("cooldownHours", 168, 0, 8760);

        // Closes siege. Every section pushed in this block is popped by this point, so the builder
        // is back at its root before build().
        builder.pop();

        // build() turns the definitions gathered above into SPEC. It must run after the last pop
        // so that every section, including siege, is part of the spec.
        SPEC = builder.build();
    }
    
    /**
     * Supplies the constants that trackingMode accepts. The config matches values by constant
     * name, so a renamed constant would no longer match an existing file's value.
     */
    public enum TargetMode {
        PLAYERS,
        MOBS,
        HOSTILE_MOBS,
        BOTH
    }
}
