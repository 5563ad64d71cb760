package com.obvolix.entity;

import com.obvolix.client.fx.FxType;
import com.obvolix.client.particle.ObvolixParticles;
import com.obvolix.sound.ObvolixSounds;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.ObvolixDamageSources;
import com.obvolix.util.ObvolixFxSpawner;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Lance cast by the Obvolix Bodyguard. Flies toward the bodyguard's target with homing;
 * on hit it damages the struck entity and detonates with a small explosion.
 * If no target is set, it continues in a straight line until lifetime expires.
 */
public class BodyguardLanceEntity extends AbstractHurtingProjectile {

    /**
     * Kept across saves; cachedTarget is resolved from it lazily on the server.
     */
    private UUID   targetUUID;
    private LivingEntity cachedTarget;
    private float  damage;
    private int    lifetime;
    /**
     * 200 ticks at 20 Hz is 10 seconds before the lance detonates on its own.
     */
    private static final int MAX_LIFETIME = 200; // 10s

    /**
     * Client and load constructor; noPhysics makes the lance pass through blocks while moving.
     */
    public BodyguardLanceEntity(EntityType<? extends BodyguardLanceEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /** Server-side spawn — sets owner, target and damage and places the lance at the owner's eyes. */
    public BodyguardLanceEntity(ServerLevel level, ObvolixBodyguardEntity owner,
                                @Nullable LivingEntity target, float damage) {
        // Starts along the owner's look, so a lance with no target flies straight on; homing
        // steers one that has a target.
        super(ObvolixEntities.BODYGUARD_LANCE.get(), owner, owner.getLookAngle(), level);
        this.noPhysics = true;
        this.damage = damage;
        if (target != null) {
            this.targetUUID   = target.getUUID();
            this.cachedTarget = target;
        }
        // Spawned slightly below the owner's eye height.
        this.setPos(owner.getX(), owner.getEyeY() - 0.2, owner.getZ());
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder b) { super.defineSynchedData(b); }

    @Override
    public void tick() {
        // Parent tick moves the projectile and runs hit detection before the lifetime and homing
        // steps.
        super.tick();

        // Clients only draw the trail; lifetime, target lookup and steering run on the server.
        if (level().isClientSide()) {
            spawnTrailParticles();
            return;
        }

        lifetime++;
        // On tick 201 the lance explodes where it is.
        if (lifetime > MAX_LIFETIME) {
            detonate();
            return;
        }

        // Resolve target if not cached.
        if (cachedTarget == null && targetUUID != null && level() instanceof ServerLevel sl) {
            // The cast assumes the UUID belongs to a living entity.
            cachedTarget = (LivingEntity) sl.getEntity(targetUUID);
            // If the stored target UUID doesn't resolve, drop the lance now instead of
            // switching to a different target.
            if (cachedTarget == null) {
                // An unresolvable target never makes the lance retarget; it vanishes without
                // exploding.
                discardSilent();
                return;
            }
        }

        // A dead target leaves the lance flying on its current velocity.
        if (cachedTarget != null && cachedTarget.isAlive()) {
            // Drop the lance if the target has since become a spectator.
            if (cachedTarget instanceof Player p && p.isSpectator()) {
                // A spectator target ends the lance quietly rather than chasing.
                discardSilent();
                return;
            }
            applyHoming(cachedTarget);
        } else {
            applyHoming(null);
        }
    }

    /** Steers toward the target's mid-body; steering strength grows with distance (0.1..1.0). */
    private void applyHoming(@Nullable LivingEntity target) {
        // Without a target the velocity is left untouched.
        Vec3 currentVel = getDeltaMovement();
        if (target == null) return;

        Vec3 chest = new Vec3(target.getX(), target.getY(0.5), target.getZ());
        Vec3 toTarget = chest.subtract(this.position());
        double dist = toTarget.length();
        // Within 0.1 blocks no steering is done, avoiding normalizing a near-zero vector.
        if (dist > 0.1) {
            Vec3 desired = toTarget.normalize();
            double speed = currentVel.length();

            // Strength is 0.1 up to 2 blocks and 1.0 from 11 blocks; e.g. dist 6 gives 0.5.
            double homingStrength = Mth.clamp((dist - 1.0) / 10.0, 0.1, 1.0);
            // Speed never drops below 0.6 blocks per tick, so a lance with zero motion starts
            // moving.
            double speedMag = Math.max(0.6, speed);

            Vec3 blend = currentVel.normalize().scale(1.0 - homingStrength)
                    .add(desired.scale(homingStrength));
            // Opposite directions at equal weight can cancel; skipping keeps the old velocity
            // rather than a NaN one.
            if (blend.lengthSqr() > 1e-6) {
                blend = blend.normalize().scale(speedMag);
                this.setDeltaMovement(blend);
            }
        }
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Owner-on-owner: never hit the bodyguard that fired us.
        Entity ownerEntity = getOwner();
        // Owner is never hit, whatever type it is.
        if (entity == ownerEntity) return false;

        if (entity instanceof ObvolixBodyguardEntity bg && bg == ownerEntity) return false;

        // Friendly-fire rules only apply when the lance was fired by a bodyguard.
        if (ownerEntity instanceof ObvolixBodyguardEntity guard) {
            // Friendly-fire guard — never damage the owner, any teammate, or active Obvolix users.
            Player guardOwner = guard.getOwnerAsPlayer();
            if (entity == guardOwner) return false;

            // Teammates, Obvolix users and pets of the guard's owner are only spared when the owner
            // player is loaded.
            if (guardOwner != null) {
                if (entity instanceof Player p) {
                    if (ObvolixDamageSources.areTeammates(guardOwner, p)) return false;
                    if (ObvolixAccess.canUseObvolix(p)) return false; // active Obvolix users are off-limits
                }
                if (entity instanceof OwnableEntity ow
                        && ow.getOwnerUUID() != null && ow.getOwnerUUID().equals(guardOwner.getUUID()))
                    return false;
            }

            // Never hit the sibling bodyguards of the same owner.
            if (entity instanceof ObvolixBodyguardEntity other
                    && guard.getOwnerUUID() != null
                    && guard.getOwnerUUID().equals(other.getOwnerUUID()))
                return false;
        }

        // Parent checks still apply to anything not excluded above.
        return super.canHitEntity(entity);
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // Entity hits are handled by onHitEntity, which also detonates, so this path avoids a
        // second detonation.
        if (hit.getType() == HitResult.Type.ENTITY) return; // onHitEntity handles damage
        // Block impact — detonate.
        if (!level().isClientSide()) detonate();
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // Server-only: damage and detonation happen once, on the server.
        super.onHitEntity(hit);
        if (level().isClientSide()) return;
        Entity hitEntity = hit.getEntity();
        if (hitEntity instanceof LivingEntity le) {
            Entity owner = getOwner();
            // Attribute damage to the owning player if there is one, otherwise to the bodyguard.
            DamageSource src;
            // Damage is credited to the owning player when loaded, else the bodyguard itself.
            if (owner instanceof ObvolixBodyguardEntity guard) {
                Player ownerPlayer = guard.getOwnerAsPlayer();
                src = damageSources().mobProjectile(this, ownerPlayer != null ? ownerPlayer : guard);
            } else {
                src = damageSources().generic();
            }
            // Non-living entities take no direct damage but still get the explosion.
            le.hurt(src, damage);
        }
        detonate();
    }

    private void detonate() {
        // Clients never explode or discard here.
        if (!(level() instanceof ServerLevel sl)) return;
        // Small explosion at the impact point that doesn't break blocks.
        float power = 1.5f;
        // Power 1.5 with no fire and no block interaction: entities are hurt but terrain stays
        // intact.
        sl.explode(this, getX(), getY(), getZ(), power, false,
                Level.ExplosionInteraction.NONE);

        ObvolixFxSpawner.spawn(sl, FxType.BURST, getX(), getY(), getZ(), 1, 0f);
        ObvolixFxSpawner.spawn(sl, FxType.SPARK_GOLD, getX(), getY(), getZ(), 30, 0.6f);
        ObvolixFxSpawner.spawn(sl, FxType.HIT_FLASH, getX(), getY(), getZ(), 6, 0f);
        sl.playSound(null, getX(), getY(), getZ(),
                ObvolixSounds.BODYGUARD_LANCE_IMPACT.get(),
                SoundSource.HOSTILE, 1.2f, 1.0f);

        // Discarded after effects so the positions used above are still valid.
        this.discard();
    }

    /**
     * Despawn this lance WITHOUT exploding or damaging anything. Used when the target
     * can't be resolved or has become a spectator — we do not transfer the lance to a
     * different target. Spawns a tiny blue puff so the vanish has some visual feedback.
     */
    private void discardSilent() {
        // The blue puff only spawns on the server; the lance is discarded on either side.
        if (level() instanceof ServerLevel sl) {
            ObvolixFxSpawner.spawn(sl, FxType.SPARK_BLUE, getX(), getY(), getZ(), 8, 0.4f);
        }
        this.discard();
    }

    /**
     * The particle spawns 0.3 ticks behind along the velocity and drifts at a tenth of it.
     */
    private void spawnTrailParticles() {
        Vec3 vel = getDeltaMovement();
        level().addParticle(ObvolixParticles.LIGHT_TRAIL_PURPLE.get(),
                getX() - vel.x * 0.3, getY() - vel.y * 0.3, getZ() - vel.z * 0.3,
                vel.x * 0.1, vel.y * 0.1, vel.z * 0.1);
    }

    /**
     * Not pickable, so players cannot target or deflect it.
     */
    @Override public boolean isPickable() { return false; }
    /**
     * Not saved with the chunk; the save methods below only matter for other uses of the save
     * data.
     */
    @Override public boolean shouldBeSaved() { return false; }
    /**
     * Renders up to 512 blocks: 64*4096 equals 512 squared.
     */
    @Override public boolean shouldRenderAtSqrDistance(double dist) { return dist < 64 * 4096.0; }
    /**
     * Inertia 1.0 keeps speed with no drag per tick.
     */
    @Override protected float getInertia() { return 1.0f; }
    /**
     * No fire overlay on the lance.
     */
    @Override protected boolean shouldBurn() { return false; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (targetUUID != null) tag.putUUID("Target", targetUUID);
        tag.putFloat("Damage", damage);
        tag.putInt("Life", lifetime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing tag keeps the current targetUUID, which may stay null.
        if (tag.hasUUID("Target")) targetUUID = tag.getUUID("Target");
        damage   = tag.getFloat("Damage");
        lifetime = tag.getInt("Life");
    }
}
