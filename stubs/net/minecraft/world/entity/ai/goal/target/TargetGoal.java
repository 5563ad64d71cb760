// Stand-in for Minecraft's TargetGoal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import org.jetbrains.annotations.Nullable;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) target = targetMob;
        if (target == null || !mob.canAttack(target)) return false;
        if (mob.isAlliedTo(target)) return false;
        double follow = getFollowDistance();
        if (mob.distanceToSqr(target) > follow * follow) return false;
        if (mustSee) {
            if (mob.hasLineOfSight(target)) unseenTicks = 0;
            else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) return false;
        }
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    @Override public void start() { unseenTicks = 0; }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    /**
     * Tests only null and the conditions here; Minecraft's TargetGoal also rejects targets outside
     * the mob's restriction area and, when it must reach them, unreachable ones.
     */
    protected boolean canAttack(@Nullable LivingEntity target, TargetingConditions conditions) {
        return target != null && conditions.test(mob, target);
    }
}
