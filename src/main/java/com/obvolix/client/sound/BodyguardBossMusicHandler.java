package com.obvolix.client.sound;

import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.sound.ObvolixSounds;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Manages the client-side looping boss music for {@link ObvolixBodyguardEntity}.
 *
 * Trigger rule: any bodyguard within {@link #BOSS_MUSIC_RANGE} of the local player
 * that is currently fighting a target fires up the looping theme. The handler keeps
 * exactly one BodyguardBossMusicSound alive at a time — when it finishes fading it clears
 * {@link #activeMusic} itself, and a later tick starts a new one as long as a valid
 * candidate is still around. This makes multiple bodyguards work as "fight in progress"
 * (any one of them keeps the music going) instead of stacking copies of the track on top
 * of each other.
 */
@EventBusSubscriber(modid = "obvolix", value = Dist.CLIENT)
public class BodyguardBossMusicHandler {

    /** Radius (blocks) at which proximity to a fighting bodyguard kicks the music on. */
    public static final double BOSS_MUSIC_RANGE = 48.0D;

    /** Currently-active looping sound instance, or null when nothing's playing. */
    @Nullable
    public static BodyguardBossMusicSound activeMusic = null;

    /** Per-level tick on the client; only acts on the player's current level. */
    @SubscribeEvent
    public static void onClientTick(LevelTickEvent.Post event) {
        // Level ticks fire for each loaded level; only the player's current client level may drive
        // the music.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || event.getLevel() != mc.level) return;

        // Picks the closest living, non-silent bodyguard whose target is alive, within range.
        ObvolixBodyguardEntity nearest = findNearestCombatBodyguard(mc.player);
        // With no candidate the sound is cut loose from its boss; the sound then runs its grace
        // period and fade on its own.
        if (nearest == null) {
            // Nothing fighting nearby. Tell the active sound to fade.
            if (activeMusic != null) activeMusic.setBoss(null);
            return;
        }

        // A null activeMusic means either nothing played yet or the last instance faded and
        // cleared itself.
        if (activeMusic == null) {
            startMusic(nearest);
        } else if (activeMusic.getBoss() != nearest) {
            // New bodyguard closer / different boss — re-anchor without restarting.
            // If the slider has been dragged to 0 since the track started, drop the
            // music entirely so we don't keep a silent sound instance getting
            // re-played every tick forever.
            float volumeSetting = mc.options.getSoundSourceVolume(SoundSource.RECORDS);
            // Dropping the reference makes canPlaySound false for the old instance, so it cannot
            // be re-played.
            if (volumeSetting <= 0.001F) {
                activeMusic = null;
                return;
            }
            // Re-anchoring keeps the same instance, so the track position and volume envelope
            // carry over.
            activeMusic.setBoss(nearest);
        }

        // Re-arm if the instance is no longer active in the sound manager.
        if (activeMusic != null && !mc.getSoundManager().isActive(activeMusic)) {
            // The sound manager may have dropped the looping instance; play it again so an ongoing
            // fight keeps its music.
            mc.getSoundManager().play(activeMusic);
        }
    }

    /**
     * Find the closest living, non-silent bodyguard currently chasing a living target within range.
     * Returns null if no eligible candidate exists.
     */
    @Nullable
    private static ObvolixBodyguardEntity findNearestCombatBodyguard(Player viewer) {
        // No level means nothing to search, so no candidate.
        if (viewer.level() == null) return null;
        List<ObvolixBodyguardEntity> around = viewer.level().getEntitiesOfClass(
                ObvolixBodyguardEntity.class,
                viewer.getBoundingBox().inflate(BOSS_MUSIC_RANGE)
        );
        // Starting at the squared range means anything at or past the range edge is never chosen,
        // though the box search reaches corners beyond it.
        double bestDistSq = BOSS_MUSIC_RANGE * BOSS_MUSIC_RANGE;
        ObvolixBodyguardEntity best = null;
        for (ObvolixBodyguardEntity e : around) {
            // Silent bodyguards never count, matching the sound's own stop rule.
            if (!e.isAlive() || e.isSilent()) continue;
            // The client copy has no target; the synced aggressive flag says it is fighting.
            if (!e.isAggressive()) continue;
            double d = e.distanceToSqr(viewer);
            if (d < bestDistSq) {
                bestDistSq = d;
                best = e;
            }
        }
        return best;
    }

    /**
     * Only called when activeMusic is null, so at most one instance exists at a time.
     */
    private static void startMusic(ObvolixBodyguardEntity boss) {
        Minecraft mc = Minecraft.getInstance();
        // Respect the slider: if Records is at 0 in the options menu there's nothing to
        // hear. Skip starting a sound instance that would get re-played every tick.
        if (mc.options.getSoundSourceVolume(SoundSource.RECORDS) <= 0.001F) {
            // With the Records slider at 0 no instance is made; a later tick tries again if the
            // slider is raised.
            return;
        }
        activeMusic = new BodyguardBossMusicSound(ObvolixSounds.BODYGUARD_BOSS_THEME.get(), boss);
        mc.getSoundManager().play(activeMusic);
    }

    /**
     * True iff the viewer is in the boss's level and within {@link #BOSS_MUSIC_RANGE} of it.
     */
    public static boolean canPlayerHearMusic(ObvolixBodyguardEntity boss, @Nullable Player viewer) {
        // Without a player the music can never be heard.
        if (viewer == null) return false;
        // Different levels fail here before any distance check.
        if (viewer.level() != boss.level()) return false;
        // Inclusive of the edge: exactly 48 blocks away still counts.
        return viewer.distanceToSqr(boss) <= BOSS_MUSIC_RANGE * BOSS_MUSIC_RANGE;
    }
}
