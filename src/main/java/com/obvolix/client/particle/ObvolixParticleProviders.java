package com.obvolix.client.particle;

import com.obvolix.client.particle.fx.CursedAlgizParticle;
import com.obvolix.client.particle.fx.CursedMarkParticle;
import com.obvolix.client.particle.fx.CustomExplodeParticle;
import com.obvolix.client.particle.fx.DustBlastParticle;
import com.obvolix.client.particle.fx.EMPulseParticle;
import com.obvolix.client.particle.fx.FlameJetParticle;
import com.obvolix.client.particle.fx.LightTrailParticle;
import com.obvolix.client.particle.fx.LightningZapParticle;
import com.obvolix.client.particle.fx.RingEnergyParticle;
import com.obvolix.client.particle.fx.RisingTrailParticle;
import com.obvolix.client.particle.fx.RoarParticle;
import com.obvolix.client.particle.fx.ShockWaveParticle;

import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Client-side particle factory registration.
 *
 * Most particles use {@link SpriteSet}-based factories for the types registered in
 * {@link ObvolixParticles}. A single provider class ({@link LightTrailParticle}) is
 * reused for the gold, cyan and purple light trails with a different RGB tint each.
 */
@OnlyIn(Dist.CLIENT)
public final class ObvolixParticleProviders {

    /**
     * Static registration holder; it is never instantiated.
     */
    private ObvolixParticleProviders() {}

    public static void onRegisterProviders(RegisterParticleProvidersEvent event) {
        // Each registerSpriteSet call ties a particle type to a factory that receives that type's
        // SpriteSet. Every type listed here needs a matching entry in ObvolixParticles, because
        // get() reads the registered holder.
        event.registerSpriteSet(ObvolixParticles.CUSTOM_EXPLOSION.get(), CustomExplodeParticle.Provider::new);
        event.registerSpriteSet(ObvolixParticles.DUST_BLAST.get(), DustBlastParticle.Provider::new);
        event.registerSpriteSet(ObvolixParticles.CURSED_ALGIZ.get(), CursedAlgizParticle.Provider::new);
        event.registerSpriteSet(ObvolixParticles.CURSED_MARK.get(), CursedMarkParticle.Provider::new);
        event.registerSpriteSet(ObvolixParticles.FLAME_JET.get(), FlameJetParticle.Provider::new);
        event.registerSpriteSet(ObvolixParticles.LIGHTNING_ZAP.get(), LightningZapParticle.Provider::new);
        event.registerSpriteSet(ObvolixParticles.RING_ENERGY.get(), RingEnergyParticle.Provider::new);
        event.registerSpriteSet(ObvolixParticles.ROAR.get(), RoarParticle.Provider::new);
        // Light-trail colors: the same provider class with a different RGB tint per type.
        event.registerSpriteSet(ObvolixParticles.LIGHT_TRAIL_GOLD.get(),
            sprites -> new LightTrailParticle.Provider(sprites, 1.0f, 0.92f, 0.55f));
        // The tint arguments are red, green and blue, each from 0 to 1. Cyan keeps red low at 0.4
        // while green and blue stay near full.
        event.registerSpriteSet(ObvolixParticles.LIGHT_TRAIL_CYAN.get(),
            sprites -> new LightTrailParticle.Provider(sprites, 0.4f, 0.95f, 1.0f));
        // Purple combines high red (0.75) and full blue with low green (0.35).
        event.registerSpriteSet(ObvolixParticles.LIGHT_TRAIL_PURPLE.get(),
            sprites -> new LightTrailParticle.Provider(sprites, 0.75f, 0.35f, 1.0f));
        event.registerSpriteSet(ObvolixParticles.RISING_TRAIL.get(),
            RisingTrailParticle.Provider::new);

        // Shock wave and EM pulse use special providers rather than sprite sets.
        event.registerSpecial(ObvolixParticles.SHOCK_WAVE.get(), new ShockWaveParticle.Provider());
        // registerSpecial takes one provider instance with no sprite set, so these two types are
        // rendered without sprites drawn from a SpriteSet.
        event.registerSpecial(ObvolixParticles.EM_PULSE.get(), new EMPulseParticle.Provider());
    }
}
