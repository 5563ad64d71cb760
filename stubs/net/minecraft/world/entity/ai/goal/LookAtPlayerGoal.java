// Stand-in for Minecraft's LookAtPlayerGoal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.jetbrains.annotations.Nullable;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    @Nullable protected LivingEntity lookAt;
    protected final float lookDistance;
    protected final float probability;
    protected final Class<? extends LivingEntity> lookAtType;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, 0.02F);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= probability) return false;
        if (mob.getTarget() != null) {
            lookAt = mob.getTarget();
            return true;
        }
        lookAt = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance))) {
            // Line of sight is not checked here, unlike Minecraft, whose non-combat targeting
            // conditions also require the mob to see the entity.
            if (e == mob || !e.isAlive() || e.isSpectator()) continue;
            double d = mob.distanceToSqr(e);
            if (d <= (double) lookDistance * lookDistance && d < best) {
                best = d;
                lookAt = e;
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt != null && lookAt.isAlive()
                && mob.distanceToSqr(lookAt) <= (double) lookDistance * lookDistance && lookTime > 0;
    }

    @Override public void start() { lookTime = adjustedTickDelay(40 + mob.getRandom().nextInt(40)); }
    @Override public void stop() { lookAt = null; }

    @Override
    public void tick() {
        if (lookAt != null && lookAt.isAlive()) {
            mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ());
            lookTime--;
        }
    }
}
