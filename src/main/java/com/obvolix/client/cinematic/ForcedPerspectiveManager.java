package com.obvolix.client.cinematic;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Manager de "cinemática por tercera persona" usando el cambio de perspectiva de Minecraft.
 *
 * <h2>Lógica</h2>
 *
 * <ul>
 *   <li><b>Intensity ≥ FORCE_THRESHOLD</b> (0.15): se guarda la perspectiva actual y se
 *       fuerza {@code THIRD_PERSON_BACK}.</li>
 *   <li>Cuando intensity cae a {@link #RELEASE_THRESHOLD} (0.05) o menos: se restaura
 *       la perspectiva previa.</li>
 * </ul>
 */
public final class ForcedPerspectiveManager {
    private ForcedPerspectiveManager() {}

    private static final float FORCE_THRESHOLD = 0.15f;
    private static final float RELEASE_THRESHOLD = 0.05f;

    @Nullable private static CameraType savedPerspective = null;

    public static void onIntensityChanged(float intensity) {
        var mc = Minecraft.getInstance();
        if (mc.options == null) return;

        // The save-if-null check stops the forced third-person view from being saved over the
        // player's real choice on later calls.
        if (intensity >= FORCE_THRESHOLD && savedPerspective == null) {
            // The values between 0.05 and 0.15 form a hysteresis band, so a small wobble does not
            // toggle the camera back and forth.
            savedPerspective = mc.options.getCameraType();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        } else if (intensity <= RELEASE_THRESHOLD && savedPerspective != null) {
            mc.options.setCameraType(savedPerspective);
            savedPerspective = null;
        }
    }

    /** Descarta la perspectiva guardada sin restaurarla. */
    public static void reset() {
        // After a reset the forced camera stays as it is until the player changes it.
        savedPerspective = null;
    }
}
