package com.obvolix.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Kionē custom particle registry.
 *
 * Each particle type is a SimpleParticleType registered via DeferredRegister
 * under the "obvolix" namespace.
 */
public final class ObvolixParticles {

    /**
     * Every holder below is added to this register when the class initializes, so register() must
     * run on the mod event bus before the particle registry is built.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
        DeferredRegister.create(Registries.PARTICLE_TYPE, "obvolix");

    // ── Shock wave ──
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SHOCK_WAVE = simple("shock_wave");

    // ── EM pulse ──
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EM_PULSE = simple("em_pulse");

    // ── Textured custom explosion ──
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CUSTOM_EXPLOSION = simple("custom_explosion");

    // ── Textured dust blast ──
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DUST_BLAST = simple("dust_blast");

    // ── Cursed algiz rune ──
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CURSED_ALGIZ = simple("cursed_algiz");

    // ── Cursed mark rune ──
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CURSED_MARK = simple("cursed_mark");

    // ── FX particles (FlameJet / LightningZap / RingEnergy / Roar) ──
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLAME_JET     = simple("flame_jet");
    /**
     * Each of these types must have a provider registered in ObvolixParticleProviders, or it cannot
     * be shown on the client.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHTNING_ZAP = simple("lightning_zap");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_ENERGY   = simple("ring_energy");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ROAR          = simple("roar");

    /** Per-color light-trail particles: gold, cyan and purple. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHT_TRAIL_GOLD   = simple("light_trail_gold");
    /**
     * Each trail color is its own type, because the tint is fixed per provider and not carried in
     * the particle data.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHT_TRAIL_CYAN   = simple("light_trail_cyan");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHT_TRAIL_PURPLE = simple("light_trail_purple");

    /** Rising trail motes. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RISING_TRAIL = simple("rising_trail");

    private static DeferredHolder<ParticleType<?>, SimpleParticleType> simple(String name) {
        // The true argument is SimpleParticleType's override-limiter flag, which lets these
        // particles be sent to and shown by clients beyond the normal particle distance limit.
        return PARTICLES.register(name, () -> new SimpleParticleType(true));
    }

    public static void register(IEventBus modEventBus) {
        // This must be called exactly once, with the mod event bus.
        PARTICLES.register(modEventBus);
    }

    /**
     * Constants-only holder; it is never instantiated.
     */
    private ObvolixParticles() {}
}
