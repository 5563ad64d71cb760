package com.obvolix.client.cinematic;

/**
 * Niveles de cinemática del sistema de carga.
 */
public enum CinematicTier {
    /**
     * The order of the constants follows the increasing order of the levels.
     */
    NONE,
    SUBTLE,
    FULL,
    MJOLNIR_STRIKE
}
