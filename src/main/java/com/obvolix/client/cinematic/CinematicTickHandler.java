/*
 * Runs on each client tick once a level exists. It advances the cinematic intensities, passes the
 * local intensity to the forced perspective, and ticks the camera, FOV and particle helpers. It
 * then compares the local tier and mjolnir flag with last tick's values. Reaching FULL plays a
 * stinger and starts a camera pulse, and leaving FULL stamps the throw start tick. The previous
 * values are saved at the end, so each transition fires only once.
 */
package com.obvolix.client.cinematic;

import com.obvolix.client.ability.ClientAbilityState;
import com.obvolix.sound.ObvolixSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Tick handler client-side: reevalúa el tier local cada tick y dispara cinemática
 * cuando se transiciona, además de reaplicar cámara y partículas.
 */
public class CinematicTickHandler {

    private static int gcCounter = 0;
    private static CinematicTier lastLocalTier = CinematicTier.NONE;
    private static boolean lastMjolnirMode = false;

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // Intensities must advance first, so the perspective check below sees this tick's
        // LOCAL_INTENSITY.
        CinematicState.tickIntensities();
        ForcedPerspectiveManager.onIntensityChanged(CinematicState.LOCAL_INTENSITY);
        CinematicCameraManager.tick();
        FovPunchManager.tick();
        ChargeAuraRenderer.tickParticles();

        CinematicTier currentTier = CinematicState.localTier();
        boolean currentMjolnir = ClientAbilityState.mjolnirMode;

        // Transiciones de tier: dispara stinger sonoro y pulso de cámara cuando se alcanza FULL.
        if (currentTier == CinematicTier.FULL && lastLocalTier != CinematicTier.FULL) {
            playStinger(currentMjolnir
                ? ObvolixSounds.CINEMATIC_MJOLNIR_CHARGE.get().getLocation()
                : ObvolixSounds.CINEMATIC_L3_REACHED.get().getLocation());
            CinematicCameraManager.startPulse(8, 1.5f);
        }
        // Any drop from FULL counts as a release, including the charge simply ending, and it opens
        // the 10-tick throw window read by throwProgressFor and isThrowing.
        if (lastLocalTier == CinematicTier.FULL && currentTier != CinematicTier.FULL) {
            // Sale de L3 → inicia explosión.
            CinematicState.LOCAL_THROW_START_TICK = mc.level.getGameTime();
        }

        // Mjolnir mode toggle stinger.
        if (currentMjolnir && !lastMjolnirMode) {
            playStinger(ObvolixSounds.CINEMATIC_MJOLNIR_TOGGLE.get().getLocation());
        }

        // These must be saved after both transition checks, or a transition would be detected
        // again on the next tick.
        lastLocalTier = currentTier;
        CinematicState.LOCAL_PREV_TIER = currentTier;
        lastMjolnirMode = currentMjolnir;

        gcCounter++;
        // The counter must reach 101 before it resets, so gc runs every 101 ticks and drops remote
        // entries not updated for over 200 ticks.
        if (gcCounter > 100) { // cada ~5s a 20tps
            gcCounter = 0;
            CinematicState.gc(mc.level.getGameTime());
        }
    }

    private static void playStinger(net.minecraft.resources.ResourceLocation soundId) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        SoundEvent se = BuiltInRegistries.SOUND_EVENT.get(soundId);
        if (se == null) return;
        mc.level.playLocalSound(
            mc.player.getX(), mc.player.getY(), mc.player.getZ(),
            se, SoundSource.PLAYERS, 1.2f, 1.0f, false);
    }
}
