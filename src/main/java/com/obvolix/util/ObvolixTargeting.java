/*
 * Picks the one entity a shooter is most plausibly aiming at. findBestTarget reads the target mode
 * and elytra setting once per call and gathers living entities near the origin that pass
 * isValidTarget, the caller's filter and the block raycast in hasLineOfSight. It then keeps the
 * entity whose hitbox edge lies closest to the look ray, and breaks near-ties by distance.
 */
package com.obvolix.util;

import com.obvolix.config.ObvolixConfig;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.Nullable;

public class ObvolixTargeting {

    @Nullable
    public static LivingEntity findBestTarget(Level level, Vec3 origin, Entity shooter, double maxRange) {
        return findBestTarget(level, origin, shooter, maxRange, e -> true);
    }

    @Nullable
    public static LivingEntity findBestTarget(Level level, Vec3 origin, Entity shooter,
                                               double maxRange, Predicate<LivingEntity> filter) {
        ObvolixConfig.TargetMode mode = ObvolixConfig.TRACKING_MODE.get();
        boolean trackElytra = ObvolixConfig.TRACK_ELYTRA.get();
        Vec3 look = shooter.getLookAngle();
        // The box reaches maxRange along each axis from origin, so maxRange 32 gives a 64-block
        // cube.
        AABB box = AABB.ofSize(origin, maxRange * 2, maxRange * 2, maxRange * 2);

        // && short-circuits, so the raycast runs only for entities that already passed the cheaper
        // checks and the filter.
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, box,
                e -> isValidTarget(e, shooter, mode, trackElytra) && filter.test(e) && hasLineOfSight(level, origin, e));

        LivingEntity best = null;
        double bestPerp = Double.MAX_VALUE;
        double bestDistance = Double.MAX_VALUE;

        for (LivingEntity entity : candidates) {
            Vec3 toEntity = entity.getEyePosition().subtract(origin);
            double distance = toEntity.length();
            // An eye position sitting on the origin would make the alignment division meaningless,
            // so such entities are skipped.
            if (distance < 0.0001) {
                continue;
            }

            // getLookAngle is a unit vector, so forward is the distance along the ray. Zero or
            // negative means the entity is beside or behind the shooter.
            double forward = look.dot(toEntity);
            if (forward <= 0.0) {
                continue;
            }

            // Skip candidates outside a cone around the look direction.
            double alignment = forward / distance;
            // 0.7 is the cosine of roughly 45.6 degrees. With look (1,0,0) and toEntity (8,4,0),
            // distance is 8.94, forward is 8 and alignment is 0.89, so the entity passes.
            if (alignment < 0.7) {
                continue;
            }

            // Continuing the example, closestOnRay is (8,0,0) and perp is 4, and a 0.6-wide hitbox
            // gives effectivePerp 3.7.
            Vec3 closestOnRay = look.scale(forward);
            double perp = toEntity.subtract(closestOnRay).length();

            // Subtract half the hitbox width so wider targets count as closer to the ray.
            double effectivePerp = Math.max(0.0, perp - entity.getBbWidth() / 2);
            // A candidate wins outright only if it is more than 0.1 closer to the ray. Within 0.1
            // either way, the nearer one wins and bestPerp takes its value, so the reference can
            // creep upward across several near-ties.
            if (effectivePerp < bestPerp - 0.1) {
                bestPerp = effectivePerp;
                bestDistance = distance;
                best = entity;
            } else if (Math.abs(effectivePerp - bestPerp) <= 0.1 && distance < bestDistance) {
                bestPerp = effectivePerp;
                bestDistance = distance;
                best = entity;
            }
        }

        return best;
    }

    private static boolean isValidTarget(LivingEntity entity, Entity shooter,
                                          ObvolixConfig.TargetMode mode, boolean trackElytra) {
        if (entity == shooter) return false;
        if (!entity.isAlive()) return false;
        if (entity.isSpectator()) return false;
        if (entity instanceof ArmorStand) return false;

        // Never target anything owned by the shooter (e.g. tamed pets)
        if (ObvolixDamageSources.isOwnedBy(entity, shooter)) return false;

        if (entity instanceof Player player) {
            // Players are rejected in MOBS and HOSTILE_MOBS, and while gliding unless elytra
            // tracking is on. Teammates whose team forbids friendly fire are skipped.
            if (mode == ObvolixConfig.TargetMode.MOBS || mode == ObvolixConfig.TargetMode.HOSTILE_MOBS) return false;
            if (player.isFallFlying() && !trackElytra) return false;
            return !ObvolixDamageSources.areTeammates(shooter, player);
        }

        if (mode == ObvolixConfig.TargetMode.PLAYERS) return false;
        if (mode == ObvolixConfig.TargetMode.HOSTILE_MOBS) return entity instanceof Enemy;
        // This line is reached for non-players outside PLAYERS and HOSTILE_MOBS. Any Mob
        // qualifies, and under BOTH so does any other living entity.
        return entity instanceof Mob || mode == ObvolixConfig.TargetMode.BOTH;
    }

    /**
     * Traces block collision shapes only, from the given point to the target's eyes, ignoring
     * fluids and entities. A MISS means nothing solid lies in between.
     */
    public static boolean hasLineOfSight(Level level, Vec3 from, LivingEntity target) {
        ClipContext context = new ClipContext(
                from,
                target.getEyePosition(),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                CollisionContext.empty()
        );
        return level.clip(context).getType() == HitResult.Type.MISS;
    }
}
