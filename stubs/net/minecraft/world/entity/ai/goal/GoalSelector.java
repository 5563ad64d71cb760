// Stand-in for Minecraft's GoalSelector, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    /**
     * Each call adds a new wrapper, and wrappers here have no goal-based equality, so a goal added
     * twice runs twice; Minecraft's wrappers compare by their goal, so the set keeps one.
     */
    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public void removeGoal(Goal goal) {
        availableGoals.removeIf(w -> {
            if (w.getGoal() != goal) return false;
            w.stop();
            return true;
        });
    }

    /** Stops goals that may not continue, starts usable goals whose flags are free or held by a lower priority, then ticks. */
    public void tick() {
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && (usesAny(w, disabledFlags) || !w.canContinueToUse())) w.stop();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        for (WrappedGoal w : availableGoals) {
            if (!w.isRunning() && !usesAny(w, disabledFlags) && flagsFreeFor(w) && w.canUse()) {
                for (Goal.Flag flag : w.getFlags()) {
                    WrappedGoal holder = lockedFlags.get(flag);
                    if (holder != null) holder.stop();
                    lockedFlags.put(flag, w);
                }
                w.start();
            }
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean tickAll) {
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && (tickAll || w.requiresUpdateEveryTick())) w.tick();
        }
    }

    private static boolean usesAny(WrappedGoal w, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag flag : w.getFlags()) if (flags.contains(flag)) return true;
        return false;
    }

    private boolean flagsFreeFor(WrappedGoal w) {
        for (Goal.Flag flag : w.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }

    public void disableControlFlag(Goal.Flag flag) { disabledFlags.add(flag); }
    public void enableControlFlag(Goal.Flag flag) { disabledFlags.remove(flag); }
}
