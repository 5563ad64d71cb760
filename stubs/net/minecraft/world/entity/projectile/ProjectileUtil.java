// Stand-in for Minecraft's ProjectileUtil, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() { }

    /** What the projectile meets on this tick's move: the nearest entity box crossed before any block, else the block hit. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter, ClipContext.Block clipType) {
        Vec3 motion = projectile.getDeltaMovement();
        Level level = projectile.level();
        Vec3 from = projectile.position();
        Vec3 to = from.add(motion);
        HitResult hit = level.clip(new ClipContext(from, to, clipType, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = getEntityHitResult(level, projectile, from, to,
                projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity e : level.getEntities(projectile, area, filter)) {
            // Minecraft first checks whether the inflated box holds the start point and hits it at
            // once; this stub does not.
            Optional<Vec3> at = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (at.isPresent()) {
                double d = from.distanceToSqr(at.get());
                if (d < best) {
                    best = d;
                    found = e;
                    foundAt = at.get();
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }
}
