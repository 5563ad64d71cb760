// Stand-in for Minecraft's NearestAttackableTargetGoal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/** Picks the nearest attackable entity of a class within follow range (one try in ten ticks) and makes it the target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(10);
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        targetMob = findTarget();
        return targetMob != null;
    }

    @Nullable
    private LivingEntity findTarget() {
        double range = getFollowDistance();
        TargetingConditions conditions = TargetingConditions.forCombat().range(range);
        if (!mustSee) conditions.ignoreLineOfSight();
        AABB area = mob.getBoundingBox().inflate(range, 4.0, range);
        LivingEntity best = null;
        for (T candidate : mob.level().getEntitiesOfClass(targetType, area, e -> true)) {
            // Distance here is measured from the mob's position, while Minecraft measures from its
            // eye height.
            if (canAttack(candidate, conditions) && (best == null || mob.distanceToSqr(candidate) < mob.distanceToSqr(best))) {
                best = candidate;
            }
        }
        return best;
    }

    @Override
    public void start() {
        mob.setTarget(targetMob);
        super.start();
    }
}
