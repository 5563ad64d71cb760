package com.obvolix.client.cinematic;

import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;

/**
 * Manager de FOV punch — un pulse no-sostenido.
 *
 * Envolvente sin(Π·progress)·maxDelta → 0 al inicio, pico en el medio, 0 al
 * final. Un pulse nuevo reemplaza al actual salvo que el actual tenga mayor
 * magnitud.
 *
 * Integración:
 *   1. {@link com.obvolix.client.cinematic.CinematicTickHandler#onClientTick} llama
 *      {@link #tick()} cada cliente-tick → decrementa tickCounter.
 *   2. {@link #onComputeFov} (ComputeFovModifierEvent) altera el multiplier de FOV.
 */
public final class FovPunchManager {
    private FovPunchManager() {}

    private static int tickCounter = 0;
    private static int pulseDuration = 0;
    private static float pulseMaxDelta = 0f;

    /**
     * Dispara un pulse. Si hay un pulse en curso con magnitud mayor que el
     * nuevo, el nuevo se ignora.
     */
    public static void triggerPulse(int durationTicks, float maxDelta) {
        // A pulse of equal magnitude replaces the current one and restarts its timer.
        if (tickCounter > 0 && Math.abs(pulseMaxDelta) > Math.abs(maxDelta)) {
            return; // ignorar — el pulse actual es más fuerte
        }
        tickCounter = durationTicks;
        pulseDuration = durationTicks;
        pulseMaxDelta = maxDelta;
    }

    /** Llamado por tick del cliente. */
    public static void tick() {
        // The counter stops at 0, so the pulse ends after the number of ticks given as
        // durationTicks.
        if (tickCounter > 0) tickCounter--;
    }

    /** FOV delta actual (0 si no hay pulse activo). Pico en medio, 0 en extremos. */
    public static float getFovDelta(float partialTick) {
        if (tickCounter <= 0 || pulseDuration <= 0) return 0f;
        // Example: with a duration of 8 and the counter at 6, elapsed is 2, progress is 0.25, and
        // the envelope is sin(π/4) ≈ 0.71.
        float elapsed = (pulseDuration - tickCounter) + partialTick;
        float progress = Mth.clamp(elapsed / pulseDuration, 0f, 1f);
        float envelope = Mth.sin(progress * (float) Math.PI);
        return pulseMaxDelta * envelope;
    }

    /**
     * Listener del evento {@code ComputeFovModifierEvent}: multiplica el
     * modificador de FOV por (1 + delta).
     *
     * Delta positivo = FOV más amplio (zoom OUT).
     * Delta negativo = FOV más estrecho (zoom IN).
     */
    public static void onComputeFov(ComputeFovModifierEvent event) {
        // Se usa partial = 0.
        float delta = getFovDelta(0.0f);
        if (delta == 0f) return;
        // This multiplies, so a delta of -1 gives a FOV modifier of 0.
        event.setNewFovModifier(event.getNewFovModifier() * (1.0f + delta));
    }
}
