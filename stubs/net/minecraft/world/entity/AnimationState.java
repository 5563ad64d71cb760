// Stand-in for Minecraft's AnimationState, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

import java.util.function.Consumer;

/** A running animation's clock: milliseconds accumulated since start, advanced by render time. */
public class AnimationState {
    private static final long STOPPED = Long.MAX_VALUE;
    private long lastTime = STOPPED;
    private long accumulatedTime;

    public void start(int tickCount) {
        lastTime = tickCount * 50L;
        accumulatedTime = 0L;
    }

    public void stop() { lastTime = STOPPED; }
    public boolean isStarted() { return lastTime != STOPPED; }
    public long getAccumulatedTime() { return accumulatedTime; }

    public void ifStarted(Consumer<AnimationState> action) {
        if (isStarted()) action.accept(this);
    }

    public void updateTime(float ageInTicks, float speed) {
        if (!isStarted()) return;
        long now = (long) Math.floor(ageInTicks * 50.0F);
        accumulatedTime += (long) ((now - lastTime) * speed);
        lastTime = now;
    }
}
