// Stand-in for Minecraft's ParticleEngine, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * Makes particles through the providers registered per particle type, ticks them and records
 * every particle spawn request. Textures are not loaded: each sprite set holds one sprite named
 * after its particle type.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<ParticleOptions> spawned = new ArrayList<>();
    @Nullable private ClientLevel level;

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(new MutableSpriteSet(type)));
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    /** Records the request; makes and adds the particle when the type has a provider. */
    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        spawned.add(options);
        Particle p = makeParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
        if (p != null) add(p);
        return p;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xSpeed, double ySpeed,
                                                            double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        return provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * Adds at once with no cap, unlike Minecraft, which queues new particles until the next tick
     * and keeps at most 16384 per render type.
     */
    public void add(Particle particle) {
        particles.add(particle);
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) {
            p.tick();
            if (!p.isAlive()) particles.remove(p);
        }
    }

    /** Draws every particle that has a visible render type into the given consumer. */
    public void render(VertexConsumer buffer, Camera camera, float partialTick) {
        for (Particle p : particles) {
            if (p.getRenderType() != ParticleRenderType.NO_RENDER) p.render(buffer, camera, partialTick);
        }
    }

    public List<Particle> liveParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** Every particle requested since the last {@link #clearSpawned()}, in order. */
    public List<ParticleOptions> spawnedParticles() {
        return Collections.unmodifiableList(spawned);
    }

    public void clearSpawned() {
        spawned.clear();
    }

    private static final class MutableSpriteSet implements SpriteSet {
        private final ParticleType<?> type;
        private List<TextureAtlasSprite> sprites = List.of();

        MutableSpriteSet(ParticleType<?> type) {
            this.type = type;
        }

        /** Without loaded textures the set holds one full-sheet sprite named after the particle type. */
        private List<TextureAtlasSprite> sprites() {
            if (sprites.isEmpty()) {
                ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
                sprites = List.of(new TextureAtlasSprite(id != null ? id : ResourceLocation.withDefaultNamespace("missingno"),
                        0.0F, 1.0F, 0.0F, 1.0F));
            }
            return sprites;
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            List<TextureAtlasSprite> list = sprites();
            // Guards a lifetime of 0 and ages past the lifetime, unlike Minecraft's set; with the
            // single sprite here the index is always 0.
            return list.get(Math.min(list.size() - 1, age * (list.size() - 1) / Math.max(1, lifetime)));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            List<TextureAtlasSprite> list = sprites();
            return list.get(random.nextInt(list.size()));
        }
    }
}
