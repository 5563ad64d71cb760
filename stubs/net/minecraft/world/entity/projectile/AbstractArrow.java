// Stand-in for Minecraft's AbstractArrow, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    protected boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override protected double getDefaultGravity() { return 0.05; }
    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }

    /** Flies by its motion with drag and gravity until it hits an entity or sticks in the ground. */
    @Override
    public void tick() {
        super.tick();
        if (inGround) return;
        if (!level().isClientSide()) {
            HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity, ClipContext.Block.COLLIDER);
            if (hit.getType() != HitResult.Type.MISS) {
                onHit(hit);
                if (isRemoved() || inGround) return;
            }
        }
        Vec3 v = getDeltaMovement();
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        setDeltaMovement(v.scale(isInWater() ? 0.6 : 0.99));
        applyGravity();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity owner = getOwner();
        float damage = (float) Math.ceil(Math.max(0.0, getDeltaMovement().length() * baseDamage));
        // On a successful hit Minecraft's arrow also counts itself as stuck in a living target and
        // passes on its fire; this stub only discards it.
        if (result.getEntity().hurt(damageSources().arrow(this, owner), damage)) discard();
        else setDeltaMovement(getDeltaMovement().scale(-0.1));
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        Vec3 at = result.getLocation();
        // Stops exactly at the hit point; Minecraft backs the arrow off slightly and plays its hit
        // sound.
        setPos(at.x, at.y, at.z);
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("inGround", inGround);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("damage")) baseDamage = tag.getDouble("damage");
        inGround = tag.getBoolean("inGround");
    }
}
