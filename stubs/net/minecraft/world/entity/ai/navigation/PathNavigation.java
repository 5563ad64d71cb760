// Stand-in for Minecraft's PathNavigation, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Straight-line navigation: the mob walks directly toward its destination at its speed. */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable private Vec3 destination;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        // Always true here; Minecraft returns false when no path to the point is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
    }

    public void stop() { destination = null; }
    public boolean isDone() { return destination == null; }
    public boolean isInProgress() { return destination != null; }

    public void tick() {
        if (destination == null) return;
        double dx = destination.x - mob.getX(), dz = destination.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        float width = mob.getBbWidth();
        double reach = width > 0.75F ? width / 2.0 : 0.75 - width / 2.0;
        if (dist < reach) {
            stop();
            return;
        }
        // In the air a walker keeps its momentum (a knock-back), as the game's slight air control leaves it.
        if (!mob.onGround() && !mob.isNoGravity()) return;
        double speed = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double step = Math.min(dist, speed);
        Vec3 motion = mob.getDeltaMovement();
        // A push larger than the walk's own step (a knock-back) carries the mob: the walk does not replace it.
        if (motion.horizontalDistanceSqr() <= step * step) mob.setDeltaMovement(dx / dist * step, motion.y, dz / dist * step);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
    }
}
