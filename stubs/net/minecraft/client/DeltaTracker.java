// Stand-in for Minecraft's DeltaTracker, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

public interface DeltaTracker {
    /** Ticks elapsed since the last frame. */
    float getGameTimeDeltaTicks();

    /** Fraction of the current tick elapsed at this frame, 0..1. */
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** The client's frame timer; the frame loop sets the values for each rendered frame. */
    final class Timer implements DeltaTracker {
        private float deltaTicks;
        private float partialTick;
        private float realtimeDeltaTicks;
        private boolean paused;
        private float pausedPartialTick;

        public void advanceFrame(float deltaTicks, float partialTick) {
            this.deltaTicks = deltaTicks;
            this.realtimeDeltaTicks = deltaTicks;
            if (!paused) this.partialTick = partialTick;
        }

        public void updatePauseState(boolean pause) {
            if (pause && !paused) pausedPartialTick = partialTick;
            paused = pause;
        }

        @Override
        public float getGameTimeDeltaTicks() {
            return paused ? 0f : deltaTicks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            if (!runsNormally) return 1.0F;
            return paused ? pausedPartialTick : partialTick;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return realtimeDeltaTicks;
        }
    }
}
