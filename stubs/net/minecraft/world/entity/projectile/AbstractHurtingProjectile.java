// Stand-in for Minecraft's AbstractHurtingProjectile, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                        Vec3 movement, Level level) {
        this(type, level);
        moveTo(x, y, z, getYRot(), getXRot());
        setDeltaMovement(movement.normalize().scale(accelerationPower));
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement, Level level) {
        this(type, owner.getX(), owner.getY(), owner.getZ(), movement, level);
        setOwner(owner);
        setYRot(owner.getYRot());
        setXRot(owner.getXRot());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    /** Hits what it crosses this tick, then moves by its motion, which speeds up by the acceleration and slows by inertia. */
    @Override
    public void tick() {
        super.tick();
        // Unlike Minecraft, which discards the projectile on the server once its owner is removed,
        // this stub keeps it flying.
        if (!level().isClientSide()) {
            HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity, ClipContext.Block.COLLIDER);
            if (hit.getType() != HitResult.Type.MISS) onHit(hit);
            if (isRemoved()) return;
        }
        Vec3 v = getDeltaMovement();
        // Inertia stays 0.95 in water, where Minecraft uses the liquid inertia, and unlike
        // Minecraft the projectile is not turned towards its motion.
        setDeltaMovement(v.add(v.normalize().scale(accelerationPower)).scale(getInertia()));
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        if (shouldBurn()) igniteForSeconds(1.0F);
    }

    protected float getInertia() { return 0.95F; }
    protected boolean shouldBurn() { return true; }
    @Override public boolean isPickable() { return true; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putDouble("acceleration_power", accelerationPower);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("acceleration_power")) accelerationPower = tag.getDouble("acceleration_power");
    }
}
