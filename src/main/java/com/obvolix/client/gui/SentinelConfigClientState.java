package com.obvolix.client.gui;

import java.util.UUID;

/**
 * Holds UI-driven client-side state that the renderer consults when drawing the
 * defense-radius preview. Set by {@link SentinelConfigScreen}; cleared on close.
 */
public final class SentinelConfigClientState {
    /**
     * Static holder only; not meant to be instantiated.
     */
    private SentinelConfigClientState() {}

    /** Sentinel currently being configured (UUID), or {@code null} if no config screen is open. */
    public static volatile UUID previewSentinelId = null;

    /** Live (slider-driven) radius for the preview, or 0 to disable. */
    public static volatile int previewRadius = 0;

    /** Returns the previewed radius for {@code sentinelId}, or 0 if not currently previewing it. */
    public static int previewRadiusFor(UUID sentinelId) {
        // Reads the volatile field once so the null check and comparison see the same value even
        // if the screen clears it concurrently.
        UUID id = previewSentinelId;
        if (id != null && id.equals(sentinelId)) {
            return previewRadius;
        }
        return 0;
    }

    /**
     * Resets both fields so the renderer stops drawing any preview ring.
     */
    public static void clear() {
        previewSentinelId = null;
        previewRadius = 0;
    }
}
