// Stand-in for Minecraft's Projectile, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        ownerUUID = owner == null ? null : owner.getUUID();
        cachedOwner = owner;
    }

    /** The owner, resolved by UUID in the server level when not cached. */
    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof ServerLevel sl) {
            cachedOwner = sl.getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /** The shooter cannot be hit until the projectile has once been clear of it (so a shot does not hit its shooter). */
    protected boolean canHitEntity(Entity target) {
        if (!target.isAlive() || !target.isPickable() || target.isSpectator()) return false;
        // Minecraft also spares whatever rides with the owner until the projectile has left; this
        // stub spares only the owner.
        return leftOwner || target != getOwner();
    }

    /** Before moving each tick: notes when the projectile's path no longer meets its owner's box. */
    @Override
    public void tick() {
        if (!leftOwner) {
            Entity owner = getOwner();
            leftOwner = owner == null || !owner.getBoundingBox().inflate(1.0)
                    .intersects(getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0));
        }
        super.tick();
    }

    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) { }
    protected void onHitBlock(BlockHitResult result) { }

    /** Turns the projectile by the deflection; the new owner (if any) takes it over. */
    public boolean deflect(ProjectileDeflection deflection, @Nullable Entity deflector, @Nullable Entity owner, boolean byAttack) {
        deflection.deflect(this, deflector, random);
        if (!level().isClientSide() && owner != null) setOwner(owner);
        return true;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        if (leftOwner) tag.putBoolean("LeftOwner", true);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            cachedOwner = null;
        }
        leftOwner = tag.getBoolean("LeftOwner");
    }
}
