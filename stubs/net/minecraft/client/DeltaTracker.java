// Stand-in for Minecraft's DeltaTracker, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

public interface DeltaTracker {
    /** Fraction of the current tick elapsed at this frame, 0..1 (1 when the game does not run normally). */
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** The client's frame timer; the frame loop sets the partial tick of each rendered frame. */
    final class Timer implements DeltaTracker {
        private float partialTick;
        private boolean paused;

        /** A new frame at {@code partialTick}; while paused the frozen value is kept. */
        public void advanceFrame(float partialTick) {
            if (!paused) this.partialTick = partialTick;
        }

        public void updatePauseState(boolean pause) {
            paused = pause;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return runsNormally ? partialTick : 1.0F;
        }
    }
}
