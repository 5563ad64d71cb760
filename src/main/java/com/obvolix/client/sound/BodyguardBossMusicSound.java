package com.obvolix.client.sound;

import com.obvolix.entity.ObvolixBodyguardEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Looping boss music tied to a nearby combat-active {@link ObvolixBodyguardEntity}.
 *
 * Lifecycle:
 *   • The {@link BodyguardBossMusicHandler} spawns one of these the first time it sees a
 *     bodyguard that is actively fighting within {@link BodyguardBossMusicHandler#BOSS_MUSIC_RANGE}.
 *   • It keeps the sound loop running until {@link #tick()} determines the boss is either
 *     gone, dead, silent, or out of hearing range for {@link #GRACE_AFTER_COMBAT} ticks, then
 *     fades to zero and stops itself.
 *
 * The track plays without attenuation; the {@link SoundSource#RECORDS} slider applies.
 */
public class BodyguardBossMusicSound extends AbstractTickableSoundInstance {

    /** Tick count to fade in / out the boss music over (40 ticks = 2 seconds at 20 Hz). */
    private static final int FADE_TICKS = 40;

    /** Music keeps playing for this many extra ticks after the boss stops qualifying. */
    private static final int GRACE_AFTER_COMBAT = 80;

    /** Volume below this threshold AND zero ramp == auto-stop the instance. */
    private static final float MIN_AUDIBLE_VOLUME = 0.025F;

    /**
     * Null means the handler has detached the boss; tick then treats the music as no longer due.
     */
    @Nullable
    private ObvolixBodyguardEntity boss;

    private final SoundEvent soundEvent;
    /**
     * Volume rises and falls by 1/40 per tick, so 0 to 1 takes 40 ticks.
     */
    private float volumeRamp = 0.0F;          // 0..1 — fade-in/out envelope.
    /**
     * Starts full, so a boss that stops qualifying keeps music for 80 ticks before the fade
     * begins.
     */
    private int   graceTicks = GRACE_AFTER_COMBAT;
    private int   ticksExisted = 0;

    /**
     * The boss's random source seeds the sound's variant selection.
     */
    public BodyguardBossMusicSound(SoundEvent sound, ObvolixBodyguardEntity boss) {
        super(sound, SoundSource.RECORDS, boss.getRandom());
        this.boss = boss;
        this.soundEvent = sound;
        // No attenuation, so distance to the boss does not lower the volume; the range check in
        // the handler governs audibility.
        this.attenuation = SoundInstance.Attenuation.NONE;
        this.looping = true;
        this.delay = 0;
        this.x = boss.getX();
        this.y = boss.getY();
        this.z = boss.getZ();
        // Starts silent and rises each tick to avoid a hard start.
        this.volume = 0.0F;                    // ramped up in tick()
    }

    /**
     * Any instance the handler has replaced or dropped stays mute even if the sound manager still
     * holds it.
     */
    @Override
    public boolean canPlaySound() {
        // Only the instance the handler currently tracks should sound off.
        return BodyguardBossMusicHandler.activeMusic == this;
    }

    /** It starts at volume 0, so the sound engine must be told to start it anyway. */
    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        ticksExisted++;

        // The boss must be present, alive, non-silent and within hearing range of the local
        // player.
        boolean musicShouldPlay = (boss != null && boss.isAlive() && !boss.isSilent())
                && BodyguardBossMusicHandler.canPlayerHearMusic(boss, Minecraft.getInstance().player);

        if (musicShouldPlay) {
            // E.g. after 10 qualifying ticks volumeRamp is 0.25.
            volumeRamp = Math.min(1.0F, volumeRamp + (1.0F / FADE_TICKS));
            graceTicks = GRACE_AFTER_COMBAT;    // Reset grace period when combat resumes.
        } else {
            // Boss gone / too far / dead — drain the grace timer.
            if (boss != null && !boss.isAlive()) graceTicks = 0;
            // A dead boss skips the grace countdown and fades immediately; a far or detached one
            // waits 80 ticks first.
            if (graceTicks > 0) {
                graceTicks--;
            } else {
                volumeRamp = Math.max(0.0F, volumeRamp - (1.0F / FADE_TICKS));
            }
        }

        // Clamp keeps the volume within 0..1 whatever the ramp holds.
        this.volume = Mth.clamp(volumeRamp, 0.0F, 1.0F);

        // Periodically stop vanilla music so it doesn't play over the boss theme.
        if (this.volume > 0.5F && ticksExisted % 100 == 0) {
            // Every 100 ticks while above half volume, background music is stopped so it cannot
            // layer over this track.
            Minecraft.getInstance().getMusicManager().stopPlaying();
        }

        // Clean up once fully faded.
        if (volume < MIN_AUDIBLE_VOLUME && volumeRamp == 0.0F) {
            // Stop only once the ramp is fully at zero; a brief dip during fade-in does not end
            // the instance.
            stop();
            // Clears the handler's slot only if it still points here, so a newer instance is not
            // dropped.
            if (BodyguardBossMusicHandler.activeMusic == this) {
                BodyguardBossMusicHandler.activeMusic = null;
            }
        }

        // Position follows the boss; with no attenuation it matters only for positional panning.
        if (boss != null) {
            this.x = boss.getX();
            this.y = boss.getY();
            this.z = boss.getZ();
        }
    }

    /** Re-anchor the loop to a different boss (or null to fade out). */
    public void setBoss(@Nullable ObvolixBodyguardEntity boss) {
        // Passing null starts the grace-then-fade path on the next tick.
        this.boss = boss;
    }

    @Nullable
    public ObvolixBodyguardEntity getBoss() {
        return boss;
    }

    /**
     * Stored separately for callers needing the event that built this instance.
     */
    public SoundEvent getSoundEvent() {
        return soundEvent;
    }
}
