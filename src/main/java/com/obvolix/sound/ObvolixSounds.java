/*
 * Declares the mod's sound events as lazily created registry entries. Each static field calls
 * register(), which queues a factory on SOUND_EVENTS and returns a supplier that callers keep and
 * later call get() on. The SoundEvent objects are built only when the registry runs those
 * factories, so get() is usable after registration and not during class loading.
 */
package com.obvolix.sound;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every sound used by the mod is registered here under the "obvolix" namespace; SOUND_EVENTS must be
 * attached to the mod event bus or none of these suppliers resolve.
 */
public final class ObvolixSounds {
    /**
     * This field must stay above every Supplier field. Static fields initialise in textual order,
     * so if it moved below them, register() would read a null SOUND_EVENTS and class
     * initialisation would fail with a NullPointerException.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "obvolix");

    /**
     * Each string is both the registry name and the path of the id, so skull_track_l1 resolves to
     * obvolix:skull_track_l1. Renaming a string changes the id that sound definitions and callers
     * must match.
     */
    public static final Supplier<SoundEvent> SKULL_TRACK_L1 = register("skull_track_l1");
    public static final Supplier<SoundEvent> SKULL_TRACK_L2 = register("skull_track_l2");
    public static final Supplier<SoundEvent> SKULL_TRACK_L3 = register("skull_track_l3");

    /**
     * register() runs once per field in declaration order, so entries are queued in the order they
     * appear in this class.
     */
    public static final Supplier<SoundEvent> SKULL_PROXIMITY  = register("skull_proximity");
    public static final Supplier<SoundEvent> SKULL_LAUNCH     = register("skull_launch");
    public static final Supplier<SoundEvent> SKULL_LOCK_ON    = register("skull_lock_on");
    public static final Supplier<SoundEvent> SKULL_IMPACT_HEAVY    = register("skull_impact_heavy");
    public static final Supplier<SoundEvent> SKULL_IMPACT_LIGHT    = register("skull_impact_light");
    public static final Supplier<SoundEvent> SKULL_IMPACT_NUCLEAR  = register("skull_impact_nuclear");
    public static final Supplier<SoundEvent> SKULL_NUKE_RUMBLE     = register("skull_nuke_rumble");

    public static final Supplier<SoundEvent> CINEMATIC_L3_REACHED = register("cinematic_l3_reached");

    public static final Supplier<SoundEvent> CINEMATIC_MJOLNIR_TOGGLE = register("cinematic_mjolnir_toggle");

    public static final Supplier<SoundEvent> CINEMATIC_MJOLNIR_CHARGE = register("cinematic_mjolnir_charge");

    public static final Supplier<SoundEvent> MJOLNIR_STRIKE = register("mjolnir_strike");

    public static final Supplier<SoundEvent> BODYGUARD_SUMMON           = register("bodyguard_summon");
    public static final Supplier<SoundEvent> BODYGUARD_DISMISS          = register("bodyguard_dismiss");
    public static final Supplier<SoundEvent> BODYGUARD_AMBIENT          = register("bodyguard_ambient");
    public static final Supplier<SoundEvent> BODYGUARD_AGGRO            = register("bodyguard_aggro");
    public static final Supplier<SoundEvent> BODYGUARD_HURT             = register("bodyguard_hurt");
    public static final Supplier<SoundEvent> BODYGUARD_DEATH            = register("bodyguard_death");
    public static final Supplier<SoundEvent> BODYGUARD_LANCE_CAST       = register("bodyguard_lance_cast");
    public static final Supplier<SoundEvent> BODYGUARD_LANCE_IMPACT     = register("bodyguard_lance_impact");
    public static final Supplier<SoundEvent> BODYGUARD_AEGIS            = register("bodyguard_aegis");
    public static final Supplier<SoundEvent> BODYGUARD_VOIDSTEP         = register("bodyguard_voidstep");
    public static final Supplier<SoundEvent> BODYGUARD_THUNDERCLAP      = register("bodyguard_thunderclap");
    public static final Supplier<SoundEvent> BODYGUARD_PYRE             = register("bodyguard_pyre");
    public static final Supplier<SoundEvent> BODYGUARD_BOSS_THEME       = register("bodyguard_boss_theme");

    public static final Supplier<SoundEvent> SANCTUARY_RESURRECTION_RISE  = register("sanctuary_resurrection_rise");
    public static final Supplier<SoundEvent> SANCTUARY_RESURRECTION_HOLD  = register("sanctuary_resurrection_hold");
    public static final Supplier<SoundEvent> SANCTUARY_RESURRECTION_LAND  = register("sanctuary_resurrection_land");
    public static final Supplier<SoundEvent> SANCTUARY_RESURRECTION_THEME = register("sanctuary_resurrection_theme");

    public static final Supplier<SoundEvent> FOXFIRE_CAST = register("foxfire_cast");

    /**
     * The id is computed once and captured by the factory lambda. createVariableRangeEvent gives a
     * sound whose audible distance scales with the volume it is played at, instead of a fixed
     * range.
     */
    private static Supplier<SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("obvolix", name);
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private ObvolixSounds() {}
}
