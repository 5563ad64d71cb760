// Stand-in for Minecraft's ClientLevel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of the level the player is in; local sounds and particles go to the client's recorders. */
public class ClientLevel extends Level {
    private final Minecraft minecraft;

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.minecraft = minecraft;
    }

    /** Adds a client copy of an entity, replacing any entity that has the same id. */
    public void addEntity(Entity entity) {
        removeEntity(entity.getId(), Entity.RemovalReason.DISCARDED);
        addFreshEntity(entity);
    }

    public void removeEntity(int entityId, Entity.RemovalReason reason) {
        Entity entity = getEntity(entityId);
        if (entity != null) entity.remove(reason);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entitySnapshot();
    }

    /** The game time as the server last reported it. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** On the client a sound is played by the player who caused it; the server sends it to the others. */
    @Override
    public void playSound(@org.jetbrains.annotations.Nullable net.minecraft.world.entity.player.Player except, double x, double y, double z,
                          SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except != null && except == minecraft.player) playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        // distanceDelay is ignored and the sound plays at once; Minecraft delays it when farther
        // than 10 blocks from the camera.
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound.getLocation(), source, volume, pitch, getRandom(),
                false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        minecraft.particleEngine.createParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
