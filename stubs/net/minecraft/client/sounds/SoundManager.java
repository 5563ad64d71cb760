// Stand-in for Minecraft's SoundManager, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;

/** Plays nothing audible: it keeps the active instances and records every sound started. */
public class SoundManager {
    private final Options options;
    private final Set<SoundInstance> active = new LinkedHashSet<>();
    private final List<SoundInstance> played = new ArrayList<>();

    public SoundManager(Options options) {
        this.options = options;
    }

    /**
     * Starts a sound unless it refuses to play, is already playing, or would start silent
     * (category slider or volume at 0) without being allowed to.
     */
    public void play(SoundInstance sound) {
        if (!sound.canPlaySound() || active.contains(sound)) return;
        if (sound instanceof TickableSoundInstance t && t.isStopped()) return;
        float category = sound.getSource() == SoundSource.MASTER ? 1.0F : options.getSoundSourceVolume(sound.getSource());
        float volume = sound.getVolume() * category * options.getSoundSourceVolume(SoundSource.MASTER);
        if (volume <= 0.0F && !sound.canStartSilent()) return;
        active.add(sound);
        played.add(sound);
    }

    public void stop(SoundInstance sound) {
        active.remove(sound);
    }

    public void stop() {
        active.clear();
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    /** One client tick: tickable sounds tick; stopped ones and finished one-shots end. */
    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance s : new ArrayList<>(active)) {
            if (s instanceof TickableSoundInstance t) {
                t.tick();
                if (t.isStopped()) active.remove(s);
            } else if (!s.isLooping()) {
                // One-shot lengths are not modelled: a non-looping sound lasts one tick.
                active.remove(s);
            }
        }
    }

    /** Every sound started since the last {@link #clearPlayed()}, in order. */
    public List<SoundInstance> playedSounds() {
        return Collections.unmodifiableList(played);
    }

    public void clearPlayed() {
        played.clear();
    }
}
