// Stand-in for Minecraft's Explosion, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import org.jetbrains.annotations.Nullable;

/**
 * One explosion: entities within twice the radius are hurt and pushed, scaled by distance and by how much
 * of them the blast can see. The flat world's ground is neither broken nor set alight.
 */
public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final DamageSource damageSource;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.damageSource = level.damageSources().explosion(source, getIndirectSourceEntity());
    }

    public Vec3 center() { return new Vec3(x, y, z); }

    @Nullable public Entity getDirectSourceEntity() { return source; }

    /** Who is behind the blast: the igniter of TNT, a projectile's owner, a living source itself. */
    @Nullable
    public LivingEntity getIndirectSourceEntity() {
        if (source instanceof PrimedTnt tnt) return tnt.getOwner();
        if (source instanceof LivingEntity living) return living;
        if (source instanceof Projectile projectile && projectile.getOwner() instanceof LivingEntity owner) return owner;
        return null;
    }

    /** Posts {@link ExplosionEvent.Detonate} with the entities in reach, then hurts and pushes what is left in it. */
    public void explode() {
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        List<Entity> affected = level.getEntities(source, box);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, affected));
        Vec3 center = center();
        for (Entity entity : affected) {
            // Entities are not asked whether they ignore the blast, unlike Minecraft.
            double distance = Math.sqrt(entity.distanceToSqr(center)) / reach;
            if (distance > 1.0) continue;
            double dx = entity.getX() - x;
            double dy = (entity instanceof PrimedTnt ? entity.getY() : entity.getEyeY()) - y;
            double dz = entity.getZ() - z;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length == 0.0) continue;
            dx /= length;
            dy /= length;
            dz /= length;
            double impact = (1.0 - distance) * getSeenPercent(center, entity);
            entity.hurt(damageSource, (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0)));
            // The push is not lowered by blast protection or knockback resistance, as it is in
            // Minecraft.
            entity.setDeltaMovement(entity.getDeltaMovement().add(dx * impact, dy * impact, dz * impact));
        }
    }

    /** Share of sample points on the entity's box that have a clear line to the centre. */
    public static float getSeenPercent(Vec3 center, Entity entity) {
        AABB box = entity.getBoundingBox();
        double stepX = 1.0 / ((box.maxX - box.minX) * 2.0 + 1.0);
        double stepY = 1.0 / ((box.maxY - box.minY) * 2.0 + 1.0);
        double stepZ = 1.0 / ((box.maxZ - box.minZ) * 2.0 + 1.0);
        double offX = (1.0 - Math.floor(1.0 / stepX) * stepX) / 2.0;
        double offZ = (1.0 - Math.floor(1.0 / stepZ) * stepZ) / 2.0;
        int seen = 0;
        int total = 0;
        for (double fx = 0.0; fx <= 1.0; fx += stepX) {
            for (double fy = 0.0; fy <= 1.0; fy += stepY) {
                for (double fz = 0.0; fz <= 1.0; fz += stepZ) {
                    Vec3 point = new Vec3(box.minX + (box.maxX - box.minX) * fx + offX,
                            box.minY + (box.maxY - box.minY) * fy,
                            box.minZ + (box.maxZ - box.minZ) * fz + offZ);
                    ClipContext ray = new ClipContext(point, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity);
                    if (entity.level().clip(ray).getType() == HitResult.Type.MISS) seen++;
                    total++;
                }
            }
        }
        return total == 0 ? 0.0F : (float) seen / total;
    }
}
