/*
 * Server-driven homing projectile that steers each tick toward a living target or a fixed
 * coordinate. It detonates on arrival, on impact, after hovering too long or when its lifetime
 * runs out, and clients draw its trail. tick() resolves the target by UUID and then picks one
 * branch: coordinate arrival, plain homing (intercept prediction, dead reckoning and terrain
 * escape) or the three-phase Mjolnir sequence. Every branch passes direction changes through
 * steerToward and setMovement, which share the rubber-band speed and turn-blend rules. Charge
 * level scales speed, blast radius, damage and sounds, and decides whether blocks are ploughed
 * through. explodeAndRemove is the only place an explosion is made; it adds extended-radius damage
 * and effects, releases forced chunks, lowers the owner's skull count and discards the entity.
 */
package com.obvolix.entity;

import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.ability.impl.SpeedBurstAbility;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.client.particle.ObvolixParticles;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.network.payload.AbilityStateS2C;
import com.obvolix.sound.ObvolixSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeckoLib-animated projectile with two kinds of state: synced data (charge level and Mjolnir
 * flag) that clients read for visuals and animations, and server-only steering state that the tick
 * loop changes. The approach warp fires on the first server tick that sees longRange true, and it
 * reads lockedCoord at that moment.
 */
public class HomingSkullEntity extends AbstractHurtingProjectile implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache animCache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation ANIM_IDLE =
            RawAnimation.begin().thenLoop("animation.homing_skull.idle");
    private static final RawAnimation ANIM_CHARGED =
            RawAnimation.begin().thenLoop("animation.homing_skull.charged");
    private static final RawAnimation ANIM_MJOLNIR =
            RawAnimation.begin().thenLoop("animation.homing_skull.mjolnir");
    /**
     * Plays once and holds its last frame; it only starts through the trigger registered on the
     * telegraph controller.
     */
    private static final RawAnimation ANIM_TELEGRAPH =
            RawAnimation.begin().thenPlayAndHold("animation.homing_skull.telegraph");

    /**
     * Synced to clients so getChargeLevel and the animation and particle code work there;
     * setChargeLevel and readAdditionalSaveData keep the server-side chargeLevel field in step
     * with it.
     */
    private static final EntityDataAccessor<Integer> DATA_CHARGE_LEVEL =
            SynchedEntityData.defineId(HomingSkullEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_MJOLNIR =
            SynchedEntityData.defineId(HomingSkullEntity.class, EntityDataSerializers.BOOLEAN);

    private UUID ownerUUID;
    private UUID targetUUID;
    private int chargeLevel;
    /**
     * Last seen target position and velocity, refreshed while line of sight holds and used for
     * extrapolation once it breaks; the velocity also serves as last tick's heading when detecting
     * elytra turns.
     */
    private Vec3 lastKnownTargetPos;
    private Vec3 lastKnownTargetVelocity = Vec3.ZERO;
    /**
     * Ticks since line of sight was last confirmed; below 60 the skull extrapolates, and from 60
     * on it probes for terrain escape routes.
     */
    private int ticksSinceLostSight;
    private boolean mjolnirMode;
    private MjolnirPhase mjolnirPhase = MjolnirPhase.FLYBY;
    private Vec3 mjolnirWaypoint;
    /**
     * Random 0..999 picked at construction; it offsets which of the five dramatic waypoint
     * patterns each attempt uses.
     */
    private int mjolnirPatternSeed;
    /**
     * Ticks spent in the current Mjolnir phase; reset to zero on every phase change and compared
     * with the limits 30, 40 and 150.
     */
    private int mjolnirTicks;
    private float speedMultiplier = 1.0f;
    private float explosionRadiusMultiplier = 1.0f;
    private boolean longRange;
    /**
     * When set and no live target entity exists, the skull flies to this point instead, and
     * canHitEntity refuses every entity for long-range skulls.
     */
    @Nullable private Vec3 lockedCoord;
    /**
     * Chunk currently force-loaded by this skull, or null; it is saved so the forced chunk stays
     * known across reloads.
     */
    @Nullable private ChunkPos lastForcedChunk;
    /**
     * Set on the first long-range server tick whether or not a warp happened, so the warp check
     * runs once per loaded instance.
     */
    private boolean approachWarpDone;
    /**
     * A long-range skull more than 768 blocks from its destination on that first tick is moved to
     * 256 blocks short of it along the straight line.
     */
    private static final double APPROACH_WARP_THRESHOLD = 768.0;
    private static final double APPROACH_WARP_DIST = 256.0;
    /**
     * Consecutive ticks within 4 blocks of the target entity; reset whenever the skull is farther
     * away.
     */
    private int entityHoverTicks;
    private static final double ENTITY_HOVER_DETONATE_RADIUS = 4.0;
    private static final int ENTITY_HOVER_DETONATE_TICKS = 60;
    private boolean noBlockDamage;
    @Nullable private Vec3 launchPos;
    /**
     * Starting at -999 makes the first tick's interval check pass, so a sound plays at once.
     */
    private int lastTrackingSoundTick = -999;
    private int lastProximitySoundTick = -999;
    /**
     * Closest distance to the locked coordinate seen so far; together with ticksNearCoord it
     * drives the overshoot and hover detonation rules.
     */
    private double minCoordDist = Double.MAX_VALUE;
    /**
     * Counts every tick spent within 30 blocks of the locked coordinate and is never reset, so the
     * ticks need not be consecutive.
     */
    private int ticksNearCoord;

    /**
     * 72000 ticks, used instead of the configured lifetime for long-range skulls.
     */
    private static final int LONG_RANGE_LIFETIME_TICKS = 72000;
    private static final double COORD_ARRIVAL_RADIUS = 6.0;
    private static final double COORD_OVERSHOOT_TRIGGER_MIN = 20.0;
    private static final double HOVER_DETONATE_RADIUS = 30.0;
    private static final int HOVER_DETONATE_TICKS = 200;

    /**
     * Velocity factor applied at most once per tick while a nearby player has the speed ability
     * active.
     */
    private static final double SPEED_BURST_SKULL_FACTOR = 0.10;

    /**
     * Side of the cube around a waypoint that must be free of collisions. The two fractions below
     * give how far along the path to a waypoint the first block hit may lie for the waypoint to
     * still count.
     */
    private static final double WAYPOINT_CLEARANCE = 1.75;
    private static final double FLYBY_PATH_CLEAR_FRACTION = 0.55;
    private static final double DRAMATIC_PATH_CLEAR_FRACTION = 0.45;
    private static final int MAX_WAYPOINT_ATTEMPTS = 8;
    /**
     * A Mjolnir skull does plain homing until it first comes within 60 blocks of its target.
     */
    private static final double MJOLNIR_PHASE_ACTIVATION_RANGE = 60.0;
    private static final int MJOLNIR_STRIKE_MAX_TICKS = 150;

    /**
     * Phases only move forward, FLYBY to DRAMATIC to STRIKE; a block hit can jump straight to
     * STRIKE.
     */
    private enum MjolnirPhase { FLYBY, DRAMATIC, STRIKE }

    /**
     * Constructor used when the entity type creates the entity, for example on load or client
     * spawn; owner and target then come from saved data.
     */
    public HomingSkullEntity(EntityType<? extends HomingSkullEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /**
     * Spawn constructor: records the owner and the optional target by UUID, places the skull just
     * below the owner's eyes and starts it with zero movement, so all motion comes from the
     * steering code.
     */
    public HomingSkullEntity(Level level, LivingEntity owner, @Nullable LivingEntity target, boolean mjolnir) {
        super(ObvolixEntities.HOMING_SKULL.get(), owner, Vec3.ZERO, level);
        this.ownerUUID = owner.getUUID();
        this.noPhysics = true;
        this.mjolnirMode = mjolnir;
        // The synced flag mirrors mjolnirMode so clients choose the Mjolnir trail and animation.
        this.entityData.set(DATA_MJOLNIR, mjolnir);
        // With a null target the skull only steers when a locked coordinate is set; otherwise tick
        // finds no target and the skull coasts without steering.
        if (target != null) {
            this.targetUUID = target.getUUID();
            this.lastKnownTargetPos = target.position();
            this.lastKnownTargetVelocity = target.getDeltaMovement();
        }
        this.setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        this.mjolnirPatternSeed = owner.getRandom().nextInt(1000);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_CHARGE_LEVEL, 0);
        builder.define(DATA_MJOLNIR, false);
    }

    /**
     * Applies the charge table: level 1 gives speed 1.5x and blast 1.3x, level 2 gives 2.0x and
     * 1.6x, and level 3 gives 2.5x and 1.8x. Any other value resets both to 1.0. The raw level is
     * kept as given for damage, sounds and block behaviour.
     */
    public void setChargeLevel(int level) {
        this.chargeLevel = level;
        this.entityData.set(DATA_CHARGE_LEVEL, level);
        switch (level) {
            case 1 -> { speedMultiplier = 1.5f; explosionRadiusMultiplier = 1.3f; }
            case 2 -> { speedMultiplier = 2.0f; explosionRadiusMultiplier = 1.6f; }
            case 3 -> { speedMultiplier = 2.5f; explosionRadiusMultiplier = 1.8f; }
            default -> { speedMultiplier = 1.0f; explosionRadiusMultiplier = 1.0f; }
        }
    }

    /**
     * Read from synced data so it is valid on both sides; server logic uses the chargeLevel field
     * directly.
     */
    public int getChargeLevel() { return this.entityData.get(DATA_CHARGE_LEVEL); }
    public boolean isMjolnir() { return this.entityData.get(DATA_MJOLNIR); }

    public void setLongRange(boolean longRange) { this.longRange = longRange; }
    public void setLockedCoord(@Nullable Vec3 coord) { this.lockedCoord = coord; }
    public void setNoBlockDamage(boolean noBlockDamage) { this.noBlockDamage = noBlockDamage; }
    public boolean isNoBlockDamage() { return noBlockDamage; }
    public void setLaunchPos(@Nullable Vec3 pos) { this.launchPos = pos; }

    /**
     * Server order each tick: lifetime check, one-time approach warp, chunk forcing, sounds, then
     * exactly one steering branch (coordinate, coast, hover detonation, or homing or Mjolnir).
     * Every branch except a detonation ends with the speed-burst slowdown. Clients only draw
     * particles.
     */
    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) { spawnParticles(); return; }
        int lifetimeCap = longRange ? LONG_RANGE_LIFETIME_TICKS : ObvolixConfig.SKULL_LIFETIME_TICKS.get();
        // A tickCount above the cap detonates; with a configured lifetime of 200, for example, the
        // skull explodes on tick 201.
        if (tickCount > lifetimeCap) { explodeAndRemove(); return; }
        if (!(level() instanceof ServerLevel serverLevel)) return;

        if (longRange && !approachWarpDone) {
            approachWarpDone = true;
            Vec3 dest = lockedCoord;
            // Without a locked coordinate the warp aims at the target entity's current position;
            // with neither, the warp is skipped but still marked done.
            if (dest == null) { LivingEntity warpTarget = getTargetEntity(); if (warpTarget != null) dest = warpTarget.position(); }
            if (dest != null) {
                double initDist = position().distanceTo(dest);
                if (initDist > APPROACH_WARP_THRESHOLD) {
                    Vec3 dir = dest.subtract(position()).normalize();
                    // Example: a destination 1000 blocks away is past the 768 threshold, so the
                    // skull is placed 256 blocks before it on the same line, still facing it.
                    Vec3 warpPos = dest.subtract(dir.scale(APPROACH_WARP_DIST));
                    this.setPos(warpPos.x, warpPos.y, warpPos.z);
                    double currentSpeed = getDeltaMovement().length();
                    // A skull that has not yet moved would keep zero speed, so it gets the base
                    // charged speed instead.
                    if (currentSpeed < 0.0001) currentSpeed = ObvolixConfig.SKULL_SPEED.get() * speedMultiplier;
                    this.setDeltaMovement(dir.scale(currentSpeed));
                    // The previously forced chunk is now far behind; releasing it lets
                    // forceNearbyChunks force the chunk at the new position next.
                    releaseForcedChunks(serverLevel);
                }
            }
        }

        // Runs after the warp, so the forced chunk is the one the skull now occupies.
        if (longRange) forceNearbyChunks(serverLevel);
        playDreadSounds(serverLevel);

        LivingEntity entityTarget = getTargetEntity();
        Vec3 coordTarget = lockedCoord;

        // Coord-locked: overshoot-aware arrival
        if (coordTarget != null && entityTarget == null) {
            double dist = this.position().distanceTo(coordTarget);
            if (dist < minCoordDist) minCoordDist = dist;
            if (dist < HOVER_DETONATE_RADIUS) ticksNearCoord++;
            boolean arrived = dist < COORD_ARRIVAL_RADIUS;
            // Overshoot fires only after the skull has once come within 20 blocks and has since
            // drifted more than 2 blocks past its best; for example, closest 12 and now 14.5
            // detonates.
            boolean overshotMin = minCoordDist < COORD_OVERSHOOT_TRIGGER_MIN
                    && dist > minCoordDist + 2.0;
            // More than 200 ticks spent within 30 blocks in total ends an approach that keeps
            // circling.
            boolean hoverTimeout = ticksNearCoord > HOVER_DETONATE_TICKS;
            if (arrived || overshotMin || hoverTimeout) {
                // The detonation is snapped onto the coordinate itself, so the blast centre does
                // not depend on which rule fired.
                this.setPos(coordTarget.x, coordTarget.y, coordTarget.z);
                explodeAndRemove();
                return;
            }
            // The coordinate distance feeds the rubber band, so the skull slows down within 5
            // blocks of the point.
            steerToward(coordTarget, dist);
            applySpeedBurstSlowing(serverLevel);
            return;
        }

        // No live target and no coordinate: the skull keeps its current velocity without steering.
        if (entityTarget == null || !entityTarget.isAlive()) { applySpeedBurstSlowing(serverLevel); return; }
        double dist = this.position().distanceTo(entityTarget.position());

        // Short-range skulls stop steering once the target is beyond 1.5 times the configured
        // tracking distance, for example past 96 blocks for a distance of 64; long-range skulls
        // ignore this limit.
        if (!longRange && dist > ObvolixConfig.MAX_TRACKING_DISTANCE.get() * 1.5) {
            applySpeedBurstSlowing(serverLevel);
            return;
        }

        // A target the skull stays within 4 blocks of for more than 60 consecutive ticks is hit
        // directly, and the blast is moved to the target's body centre.
        if (dist < ENTITY_HOVER_DETONATE_RADIUS) {
            entityHoverTicks++;
            if (entityHoverTicks > ENTITY_HOVER_DETONATE_TICKS) {
                Vec3 tCenter = entityTarget.position().add(0, entityTarget.getBbHeight() * 0.5, 0);
                this.setPos(tCenter.x, tCenter.y, tCenter.z);
                float baseDmg = ObvolixConfig.SKULL_DAMAGE_BASE.get().floatValue();
                float perLevel = ObvolixConfig.SKULL_DAMAGE_PER_LEVEL_MULT.get().floatValue();
                // Same charge scaling as onHitEntity: base 10 with a per-level factor of 0.5 at
                // charge 2 gives 10 * (1 + 1.0) = 20.
                float dmg = baseDmg * (1.0f + chargeLevel * perLevel);
                Entity owner = getOwner();
                entityTarget.hurt(damageSources().mobProjectile(this,
                        owner instanceof LivingEntity le ? le : null), dmg);
                explodeAndRemove();
                return;
            }
        } else { entityHoverTicks = 0; }

        // Mjolnir tracking may itself fall back to plain homing while the target is still far
        // away.
        if (mjolnirMode) updateMjolnirTracking(entityTarget, dist);
        else updateHomingTracking(entityTarget, dist);
        applySpeedBurstSlowing(serverLevel);
    }

    /**
     * Scans players within the configured radius and stops at the first one with the speed ability
     * active, so the factor is applied at most once per tick. On steering ticks setMovement has
     * just set a full-speed velocity, so the slowdown does not build up. On coasting ticks it
     * compounds, for example 0.1 and then 0.01.
     */
    private void applySpeedBurstSlowing(ServerLevel sl) {
        // A global check first, so the player scan is skipped while nobody uses the ability.
        if (!SpeedBurstAbility.anyActive()) return;
        double radius = ObvolixConfig.SPEED_SLOW_RADIUS.get();
        double radiusSqr = radius * radius;
        for (var p : sl.players()) {
            if (p.distanceToSqr(this.getX(), this.getY(), this.getZ()) > radiusSqr) continue;
            var data = p.getData(ObvolixAttachments.ABILITY_DATA);
            if (data.isSpeedActive()) { this.setDeltaMovement(this.getDeltaMovement().scale(SPEED_BURST_SKULL_FACTOR)); return; }
        }
    }

    /** Keeps the chunk the skull is in force-loaded, releasing the previously forced one. */
    private void forceNearbyChunks(ServerLevel sl) {
        ChunkPos current = new ChunkPos(this.blockPosition());
        // An unchanged chunk needs no work, so forcing only touches the server when the skull
        // crosses a chunk border.
        if (current.equals(lastForcedChunk)) return;
        if (lastForcedChunk != null) sl.setChunkForced(lastForcedChunk.x, lastForcedChunk.z, false);
        sl.setChunkForced(current.x, current.z, true);
        lastForcedChunk = current;
    }
    /**
     * Does nothing when no chunk is forced, so its several callers need not coordinate.
     */
    private void releaseForcedChunks(ServerLevel sl) {
        if (lastForcedChunk != null) { sl.setChunkForced(lastForcedChunk.x, lastForcedChunk.z, false); lastForcedChunk = null; }
    }

    /**
     * Two independent timers. A tracking sound plays every 40, 28 or 18 ticks for charge 0-1, 2
     * and 3+. For charge 2+, a proximity sound plays at the target and repeats faster as the skull
     * closes in.
     */
    private void playDreadSounds(ServerLevel sl) {
        int trackInterval = switch (chargeLevel) {
            case 0, 1 -> 40; case 2 -> 28; default -> 18; };
        if (tickCount - lastTrackingSoundTick >= trackInterval) {
            SoundEvent evt = switch (chargeLevel) {
                case 0, 1 -> ObvolixSounds.SKULL_TRACK_L1.get();
                case 2 -> ObvolixSounds.SKULL_TRACK_L2.get();
                default -> ObvolixSounds.SKULL_TRACK_L3.get(); };
            // Charge 3 gives volume 5.0 and pitch 1.0 - 0.54 = 0.46, a louder and deeper drone.
            float volume = 2.0f + chargeLevel * 1.0f;
            float pitch = 1.0f - chargeLevel * 0.18f;
            sl.playSound(null, getX(), getY(), getZ(), evt, SoundSource.HOSTILE, volume, pitch);
            lastTrackingSoundTick = tickCount;
        }
        LivingEntity t = getTargetEntity();
        if (t != null && chargeLevel >= 2) {
            double dist = this.position().distanceTo(t.position());
            if (dist < 20.0) {
                // The interval is 1.2 ticks per block with a floor of 6: 15 blocks away gives 18
                // ticks, and 3 blocks gives 6.
                int proxInterval = Math.max(6, (int)(dist * 1.2));
                if (tickCount - lastProximitySoundTick >= proxInterval) {
                    // Played at the target's position rather than the skull's.
                    sl.playSound(null, t.getX(), t.getY(), t.getZ(), ObvolixSounds.SKULL_PROXIMITY.get(), SoundSource.HOSTILE, 1.2f + chargeLevel * 0.3f, 0.8f);
                    lastProximitySoundTick = tickCount;
                }
            }
        }
    }

    /**
     * Filters collision candidates before the vanilla rules. It never hits the owner or anything
     * isOwnedBy links to the owner, and skips decorations and dropped items when block damage is
     * off. Long-range skulls hit no entity when a coordinate is locked, and otherwise only the
     * named target.
     */
    @Override
    protected boolean canHitEntity(Entity entity) {
        if (entity == getOwner()) return false;
        if (com.obvolix.util.ObvolixDamageSources.isOwnedBy(entity, getOwner())) return false;
        if (noBlockDamage && (entity instanceof net.minecraft.world.entity.decoration.ItemFrame
                || entity instanceof net.minecraft.world.entity.decoration.ArmorStand
                || entity instanceof net.minecraft.world.entity.decoration.Painting
                || entity instanceof net.minecraft.world.entity.item.ItemEntity)) return false;
        if (longRange) {
            if (lockedCoord != null) return false;
            if (targetUUID != null && !targetUUID.equals(entity.getUUID())) return false;
        }
        return super.canHitEntity(entity);
    }

    /**
     * Three cases each tick: a visible target (intercept aim, or the eyes within 6 blocks), a
     * recently lost target (extrapolation for under 60 ticks) and a long-lost target (terrain
     * escape).
     */
    private void updateHomingTracking(LivingEntity target, double distance) {
        // Fills the memory on first use, for example after loading from disk, where these fields
        // are not saved.
        if (lastKnownTargetPos == null) {
            lastKnownTargetPos = target.position();
            lastKnownTargetVelocity = target.getDeltaMovement();
            ticksSinceLostSight = 0;
        }

        // Long-range skulls beyond 64 blocks skip the ray test and treat the target as visible.
        boolean hasLOS = (longRange && distance > 64.0) || hasLineOfSight(target);

        if (hasLOS) {
            ticksSinceLostSight = 0;
            lastKnownTargetPos = target.position();
            Vec3 aimPoint = distance < 6.0
                    ? target.getEyePosition()
                    : computeInterceptPoint(target, distance);
            // Stored after the intercept, which compares the current heading with last tick's.
            lastKnownTargetVelocity = target.getDeltaMovement();
            steerToward(aimPoint, distance);
        } else {
            ticksSinceLostSight++;
            if (ticksSinceLostSight < 60) {
                Vec3 predicted = extrapolateTargetPosition(target);
                steerToward(predicted, distance);
            } else {
                // Lost sight for too long -- pathfind around terrain
                steerAroundTerrain(target);
            }
        }
    }

    /**
     * Predicts where the target will be when the skull arrives. Time to impact is the distance
     * over the skull's rubber-banded speed, adjusted for elytra flight or sprinting, and the lead
     * is capped at 60% of the distance.
     */
    private Vec3 computeInterceptPoint(LivingEntity target, double distance) {
        Vec3 pos = target.position();
        Vec3 vel = target.getDeltaMovement();

        // A nearly still target, moving under about 0.03 blocks per tick, is aimed at directly.
        if (vel.lengthSqr() < 0.001) {
            return pos;
        }

        double speed = ObvolixConfig.SKULL_SPEED.get() * speedMultiplier;

        // Rubber-band: slower when close, faster when far
        double rubberBand = Math.min(3.0, 1.0 + distance / 30.0);
        double effectiveSpeed = speed * rubberBand;

        // Example: speed 1.0 at distance 30 gives a rubber band of 2.0, so timeToImpact = 30 / 2 =
        // 15 ticks.
        double timeToImpact = distance / effectiveSpeed;

        if (target.isFallFlying()) {
            // Elytra flight: adjust the prediction window
            double targetSpeed = vel.length();
            if (targetSpeed > 1.5) {
                // Fast-moving elytra: look further ahead
                timeToImpact = Math.min(timeToImpact * 1.5, 40.0);
            }
            // Detect if elytra is turning (angular velocity change)
            if (lastKnownTargetVelocity.lengthSqr() > 0.01) {
                // Dot product of unit headings; below 0.8 means the target turned more than about
                // 37 degrees since last tick.
                double directionChange = vel.normalize().dot(lastKnownTargetVelocity.normalize());
                if (directionChange < 0.8) {
                    // Sharp turn detected -- reduce prediction window to stay on target
                    timeToImpact *= 0.6;
                }
            }
        } else if (target.isSprinting()) {
            // Sprinting targets get at most 20 ticks of lead.
            timeToImpact = Math.min(timeToImpact, 20.0);
        }

        Vec3 predictedMove = vel.scale(timeToImpact);
        // Caps the lead: a predicted 12-block lead at distance 10 is cut to 6 blocks in the same
        // direction.
        double maxPredict = distance * 0.6;
        if (predictedMove.length() > maxPredict) {
            predictedMove = predictedMove.normalize().scale(maxPredict);
        }

        Vec3 interceptPoint = pos.add(predictedMove);

        // For grounded targets the predicted height is replaced by the current one, leaving only
        // horizontal lead.
        if (target.onGround()) {
            interceptPoint = new Vec3(interceptPoint.x, pos.y, interceptPoint.z);
        }

        return interceptPoint;
    }

    /**
     * Dead reckoning from the last sighting: the last position plus velocity times ticks lost,
     * stretched by 1.2. Elytra flyers instead use plain speed times ticks along the last heading.
     */
    private Vec3 extrapolateTargetPosition(LivingEntity target) {
        Vec3 predicted = lastKnownTargetPos.add(lastKnownTargetVelocity.scale(ticksSinceLostSight * 1.2));

        // If we lost the target while cornering (elytra), continue in flight direction
        if (target.isFallFlying()) {
            Vec3 flightDir = lastKnownTargetVelocity.normalize();
            double extrapolationDist = ticksSinceLostSight * lastKnownTargetVelocity.length();
            predicted = lastKnownTargetPos.add(flightDir.scale(extrapolationDist));
        }

        return predicted;
    }

    /**
     * Terrain pathfinding: try multiple escape routes when LOS is broken.
     * Priority: curve upward -> go around sides -> rise vertically
     */
    private void steerAroundTerrain(LivingEntity target) {
        Vec3 toTarget = target.position().subtract(this.position()).normalize();

        // Try 4 escape vectors in priority order
        Vec3[] attempts = {
            new Vec3(toTarget.x, Math.max(toTarget.y, 0.6), toTarget.z).normalize(), // up + toward
            new Vec3(-toTarget.z, 0.5, toTarget.x).normalize(),                      // side arc
            new Vec3(toTarget.z, 0.5, -toTarget.x).normalize(),                      // other side arc
            new Vec3(0, 1.0, 0),                                                     // straight up
        };

        for (Vec3 dir : attempts) {
            // Each escape direction is probed 5 blocks ahead. The first unobstructed one is used
            // with the real target distance, so the usual rubber-band speed applies.
            Vec3 checkEnd = this.position().add(dir.scale(5));
            var hit = level().clip(new net.minecraft.world.level.ClipContext(
                    this.position(), checkEnd,
                    net.minecraft.world.level.ClipContext.Block.COLLIDER,
                    net.minecraft.world.level.ClipContext.Fluid.NONE,
                    this));
            if (hit.getType() == net.minecraft.world.phys.HitResult.Type.MISS) {
                setMovement(dir, this.position().distanceTo(target.position()));
                return;
            }
        }

        // All directions blocked -- rise straight up
        setMovement(new Vec3(0, 1, 0), 10.0);
    }

    /**
     * Runs the phase machine and lets a phase that hands over at once be followed by the next in
     * the same tick. With no usable waypoints, FLYBY passes to DRAMATIC and then STRIKE in one
     * tick. The loop stops when a pass leaves the phase unchanged, and three passes cover all
     * phases.
     */
    private void updateMjolnirTracking(LivingEntity target, double distance) {
        // Plain homing applies only before the first waypoint and while beyond 60 blocks; once the
        // machine starts, control never returns here.
        if (mjolnirPhase == MjolnirPhase.FLYBY && mjolnirWaypoint == null
                && distance > MJOLNIR_PHASE_ACTIVATION_RANGE) {
            updateHomingTracking(target, distance);
            return;
        }
        // Counted once per tick before the passes, so a phase entered mid-tick starts at 0 and
        // reaches 1 on the next tick.
        mjolnirTicks++;
        for (int pass = 0; pass < 3; pass++) {
            MjolnirPhase entry = mjolnirPhase;
            switch (mjolnirPhase) {
                case FLYBY -> flybyPhase(target, distance);
                case DRAMATIC -> dramaticPhase(target, distance);
                case STRIKE -> strikePhase(target, distance);
            }
            if (mjolnirPhase == entry) break;
        }
    }

    /**
     * Picks one point beyond the target along the current heading and steers there until within 3
     * blocks or past 30 ticks; with no valid point it goes straight to DRAMATIC. The speed still
     * follows the distance to the target, not to the waypoint.
     */
    private void flybyPhase(LivingEntity target, double distance) {
        if (mjolnirWaypoint == null) {
            mjolnirWaypoint = findValidFlybyPoint(target);
            if (mjolnirWaypoint == null) { mjolnirPhase = MjolnirPhase.DRAMATIC; mjolnirTicks = 0; return; }
        }
        steerToward(mjolnirWaypoint, distance);
        if (this.position().distanceTo(mjolnirWaypoint) < 3.0 || mjolnirTicks > 30) {
            mjolnirPhase = MjolnirPhase.DRAMATIC; mjolnirWaypoint = null; mjolnirTicks = 0;
        }
    }

    /**
     * Same pattern with a dramatic waypoint and a 40-tick limit, then STRIKE.
     */
    private void dramaticPhase(LivingEntity target, double distance) {
        if (mjolnirWaypoint == null) {
            mjolnirWaypoint = findValidDramaticWaypoint(target);
            if (mjolnirWaypoint == null) { mjolnirPhase = MjolnirPhase.STRIKE; mjolnirTicks = 0; return; }
        }
        steerToward(mjolnirWaypoint, distance);
        if (this.position().distanceTo(mjolnirWaypoint) < 3.0 || mjolnirTicks > 40) {
            mjolnirPhase = MjolnirPhase.STRIKE; mjolnirWaypoint = null; mjolnirTicks = 0;
        }
    }

    /**
     * A direct dive at the target's body centre with a fixed 0.7 turn rate. Unlike setMovement, it
     * only slows to 0.9 inside 5 blocks.
     */
    private void strikePhase(LivingEntity target, double distance) {
        Vec3 aimPoint = target.position().add(0, target.getBbHeight() * 0.5, 0);
        Vec3 dir = aimPoint.subtract(this.position());
        double dLen = dir.length();
        // Sitting exactly on the aim point leaves no direction to normalise, so the skull
        // detonates instead.
        if (dLen < 0.0001) {
            if (!(level() instanceof ServerLevel)) { return; }
            explodeAndRemove();
            return;
        }
        dir = dir.scale(1.0 / dLen);

        // Charge 3 skulls do not dodge: they keep the straight line, and onHitBlock lets them
        // break through blocks.
        if (chargeLevel < 3) {
            Vec3 checkPos = this.position().add(dir.scale(3));
            var hit = level().clip(new net.minecraft.world.level.ClipContext(
                    this.position(), checkPos,
                    net.minecraft.world.level.ClipContext.Block.COLLIDER,
                    net.minecraft.world.level.ClipContext.Fluid.NONE, this));
            if (hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK)
                dir = navigateAroundObstacle(dir);
        }

        double baseSpeed = ObvolixConfig.SKULL_SPEED.get() * speedMultiplier;
        if (longRange) {
            double mult = lockedCoord != null ? ObvolixConfig.LONG_RANGE_SPEED_MULT.get()
                    : ObvolixConfig.LONG_RANGE_PLAYER_SPEED_MULT.get();
            baseSpeed *= mult;
        }

        // Example: distance 45 gives 1 + 15/30 = 1.5; at 90 or more it caps at 3.0.
        double rubberBand = distance > 30.0 ? Math.min(3.0, 1.0 + (distance - 30.0) / 30.0)
                : distance < 5.0 ? 0.9 : 1.0;
        double strikeSpeed = baseSpeed * rubberBand;

        Vec3 currentVel = this.getDeltaMovement();
        if (currentVel.lengthSqr() > 0.0001) {
            Vec3 currentDir = currentVel.normalize();
            double turnRate = 0.7;
            Vec3 blended = currentDir.scale(1.0 - turnRate).add(dir.scale(turnRate));
            blended = blended.lengthSqr() > 1e-6 ? blended.normalize() : dir;
            this.setDeltaMovement(blended.scale(strikeSpeed));
        } else {
            this.setDeltaMovement(dir.scale(strikeSpeed));
        }

        // A short-range strike lasting over 150 ticks ends with the skull teleported into the
        // target's centre and detonated; long-range strikes have no such limit.
        if (!longRange && mjolnirTicks > MJOLNIR_STRIKE_MAX_TICKS && level() instanceof ServerLevel) {
            Vec3 tpos = target.position();
            this.setPos(tpos.x, tpos.y + target.getBbHeight() * 0.5, tpos.z);
            explodeAndRemove();
        }
    }

    /**
     * Tries up to eight points past the target. The distance along the heading shrinks from 14 by
     * 1.4 per attempt, down to 4.2. The first three attempts keep the heading, and later ones
     * swing it to alternating sides by growing angles.
     */
    private Vec3 findValidFlybyPoint(LivingEntity target) {
        Vec3 targetRef = target.getEyePosition();
        Vec3 baseDir = this.getDeltaMovement();
        if (baseDir.lengthSqr() < 0.0001) baseDir = targetRef.subtract(this.position());
        baseDir = baseDir.normalize();
        for (int attempt = 0; attempt < MAX_WAYPOINT_ATTEMPTS; attempt++) {
            double flybyDist = Math.max(4.0, 14.0 - attempt * 1.4);
            Vec3 dir = baseDir;
            if (attempt >= 3) {
                // Rotation in radians: attempt 3 gives -0.5, 4 gives 1.0, 5 gives -1.5, 6 gives
                // 2.0 and 7 gives -2.5.
                double rot = (attempt - 2) * 0.5 * (attempt % 2 == 0 ? 1 : -1);
                double c = Math.cos(rot), s = Math.sin(rot);
                // Rotates about the vertical axis, keeps the heading's y and then renormalises.
                dir = new Vec3(baseDir.x * c - baseDir.z * s, baseDir.y, baseDir.x * s + baseDir.z * c).normalize();
            }
            // Random height offset within plus or minus 3 blocks.
            double yOffset = (random.nextDouble() - 0.5) * 6.0;
            Vec3 candidate = targetRef.add(dir.scale(flybyDist)).add(0, yOffset, 0);
            if (isValidWaypoint(candidate, WAYPOINT_CLEARANCE, FLYBY_PATH_CLEAR_FRACTION)) return candidate;
        }
        return null;
    }

    /**
     * Asks computeDramaticCandidate for up to eight points and returns the first with room and a
     * mostly clear path, or null.
     */
    private Vec3 findValidDramaticWaypoint(LivingEntity target) {
        for (int attempt = 0; attempt < MAX_WAYPOINT_ATTEMPTS; attempt++) {
            Vec3 candidate = computeDramaticCandidate(target, attempt);
            if (candidate != null && isValidWaypoint(candidate, WAYPOINT_CLEARANCE, DRAMATIC_PATH_CLEAR_FRACTION))
                return candidate;
        }
        return null;
    }

    /**
     * Each attempt uses the next of five patterns, starting from the seed, and shrinks the offsets
     * by 12% per attempt down to 40%, which is reached at attempt 5.
     */
    private Vec3 computeDramaticCandidate(LivingEntity target, int attempt) {
        Vec3 pos = target.getEyePosition();
        double scale = Math.max(0.4, 1.0 - attempt * 0.12);
        // Example: seed 998 gives patterns 3, 4, 0, 1, 2, 3 for attempts 0 to 5.
        int pattern = (mjolnirPatternSeed + attempt) % 5;
        return switch (pattern) {
            // Pattern 0: random bearing 10-18 blocks out and 6-10 blocks below the target's eyes,
            // before scaling.
            case 0 -> { double a = random.nextDouble() * Math.PI * 2, r = (10+random.nextDouble()*8)*scale; yield pos.add(Math.cos(a)*r, (-6-random.nextDouble()*4)*scale, Math.sin(a)*r); }
            // Pattern 1: 8-14 blocks out and 12-20 blocks above.
            case 1 -> { double a = random.nextDouble() * Math.PI * 2, r = (8+random.nextDouble()*6)*scale; yield pos.add(Math.cos(a)*r, (12+random.nextDouble()*8)*scale, Math.sin(a)*r); }
            // Pattern 2: measured from the skull's own position, 6-16 blocks left or right of its
            // line to the target, with up to 2 blocks of height change.
            case 2 -> { Vec3 to = pos.subtract(this.position()).normalize(); Vec3 side = new Vec3(-to.z, 0, to.x); double o = (random.nextBoolean()?1:-1)*(6+random.nextDouble()*10)*scale; yield this.position().add(side.scale(o)).add(0, random.nextDouble()*4-2, 0); }
            // Pattern 3: 10-16 blocks behind the target, opposite its look direction, with up to 3
            // blocks of height change.
            case 3 -> { Vec3 tl = target.getLookAngle(); yield pos.subtract(tl.scale((10+random.nextDouble()*6)*scale)).add(0, random.nextDouble()*6-3, 0); }
            // Pattern 4: 10-16 blocks out, at a height from 4 below to 8 above.
            default -> { double a = random.nextDouble() * Math.PI * 2, r = (10+random.nextDouble()*6)*scale, yOff = (random.nextDouble()*12-4)*scale; yield pos.add(Math.cos(a)*r, yOff, Math.sin(a)*r); }
        };
    }

    /**
     * A waypoint needs an empty clearance cube and a path whose first block hit, if any, lies at
     * least minPathFraction of the way there. Example: a candidate 10 blocks off with a hit at 5
     * gives 0.5, rejected for a flyby (0.55) but accepted as dramatic (0.45).
     */
    private boolean isValidWaypoint(Vec3 candidate, double clearanceSize, double minPathFraction) {
        AABB box = AABB.ofSize(candidate, clearanceSize, clearanceSize, clearanceSize);
        if (!level().noCollision(box)) return false;
        var hit = level().clip(new net.minecraft.world.level.ClipContext(
                this.position(), candidate,
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this));
        if (hit.getType() == net.minecraft.world.phys.HitResult.Type.MISS) return true;
        double total = this.position().distanceTo(candidate);
        // A candidate on top of the skull would divide by nearly zero, so it passes.
        if (total < 0.01) return true;
        double hitDist = this.position().distanceTo(hit.getLocation());
        return (hitDist / total) >= minPathFraction;
    }

    /**
     * Shared steering step: aims straight at the point, turns aside from a block within 3 blocks
     * ahead unless charge is 3 or more, then passes the direction and the caller's distance to
     * setMovement.
     */
    private void steerToward(Vec3 targetPos, double distance) {
        Vec3 dir = targetPos.subtract(this.position()).normalize();
        Vec3 checkPos = this.position().add(dir.scale(3));
        var hit = level().clip(new net.minecraft.world.level.ClipContext(
                this.position(), checkPos,
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this));
        if (hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK && chargeLevel < 3)
            dir = navigateAroundObstacle(dir);
        setMovement(dir, distance);
    }

    /**
     * Core movement with rubber-band speed scaling and momentum-preserving turns.
     * - Rubber-band: speed scales with distance to target (faster when far, slower when close)
     * - Turn dampening: blends current velocity direction with desired direction to prevent snapping
     */
    private void setMovement(Vec3 direction, double distanceToTarget) {
        double baseSpeed = ObvolixConfig.SKULL_SPEED.get() * speedMultiplier;
        // Long-range skulls use separate configured multipliers for coordinate targets and entity
        // targets.
        if (longRange) {
            double mult = lockedCoord != null ? ObvolixConfig.LONG_RANGE_SPEED_MULT.get()
                    : ObvolixConfig.LONG_RANGE_PLAYER_SPEED_MULT.get();
            baseSpeed *= mult;
        }

        // Rubber-band speed scaling
        double rubberBand;
        if (distanceToTarget > 30.0) rubberBand = Math.min(3.0, 1.0 + (distanceToTarget - 30.0) / 30.0);
        else if (distanceToTarget < 2.0) rubberBand = 0.15; // very close -- barely advance
        else if (distanceToTarget < 5.0) rubberBand = 0.3;  // close -- slow down significantly
        else rubberBand = 1.0;
        // Example: base speed 1.0 at charge 2 (2.0x) gives 2.0. At 60 blocks the rubber band is
        // 2.0 and the speed 4.0; at 3 blocks it is 0.6.
        double speed = baseSpeed * rubberBand;

        // Momentum-preserving turn blending
        Vec3 currentVel = this.getDeltaMovement();
        if (currentVel.lengthSqr() > 0.0001) {
            Vec3 currentDir = currentVel.normalize();
            // Close range = less smoothing (need precision), far range = more smoothing (natural arcs)
            double turnRate;
            if (distanceToTarget < 2.0) turnRate = 0.95;
            else if (distanceToTarget < 6.0) turnRate = 0.7;
            else turnRate = 0.4;

            // A turn rate of 0.4 keeps 60% of the old heading each tick, so wide turns spread over
            // several ticks, while 0.95 nearly snaps.
            Vec3 blended = currentDir.scale(1.0 - turnRate).add(direction.scale(turnRate));
            // Opposite headings can cancel to zero; the desired direction is then taken as is.
            if (blended.lengthSqr() > 1e-6) blended = blended.normalize();
            else blended = direction;
            this.setDeltaMovement(blended.scale(speed));
        } else {
            this.setDeltaMovement(direction.scale(speed));
        }
    }

    /**
     * Tries climbing first (the heading with y forced to 0.8 before normalising), then the heading
     * bent half a unit right, then left, each probed 3 blocks. If all are blocked, the original
     * heading is kept.
     */
    private Vec3 navigateAroundObstacle(Vec3 targetDir) {
        Vec3 upDir = new Vec3(targetDir.x, 0.8, targetDir.z).normalize();
        if (!isBlocked(upDir, 3)) return upDir;
        Vec3 right = new Vec3(-targetDir.z, 0, targetDir.x).normalize();
        Vec3 left = right.scale(-1);
        for (Vec3 side : new Vec3[]{right, left})
            if (!isBlocked(targetDir.add(side.scale(0.5)).normalize(), 3))
                return targetDir.add(side.scale(0.5)).normalize();
        return targetDir;
    }

    /**
     * Blocks only; entities and fluids never count as obstacles.
     */
    private boolean isBlocked(Vec3 dir, double dist) {
        var hit = level().clip(new net.minecraft.world.level.ClipContext(
                this.position(), this.position().add(dir.scale(dist)),
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this));
        return hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK;
    }

    /**
     * Resolves the UUID on the server at each call. It yields null on the client, for an unloaded
     * or non-living entity, and for a dead one.
     */
    @Nullable
    private LivingEntity getTargetEntity() {
        if (targetUUID == null) return null;
        if (level() instanceof ServerLevel serverLevel)
            return serverLevel.getEntity(targetUUID) instanceof LivingEntity living && living.isAlive() ? living : null;
        return null;
    }

    /**
     * Block ray from the skull to the target's eyes; any collider block in between counts as
     * blocked.
     */
    private boolean hasLineOfSight(LivingEntity target) {
        var ctx = new net.minecraft.world.level.ClipContext(
                this.position(), target.getEyePosition(),
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this);
        return level().clip(ctx).getType() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    /**
     * Deals the charge-scaled damage to the hit entity when canAttack allows it and the entity is
     * not the owner; onHit triggers the explosion.
     */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!level().isClientSide()) {
            Entity hitEntity = result.getEntity();
            Entity owner = getOwner();
            if (!com.obvolix.util.ObvolixDamageSources.canAttack(owner, hitEntity)) return;
            if (hitEntity == owner) return;
            float baseDmg = ObvolixConfig.SKULL_DAMAGE_BASE.get().floatValue();
            float perLevel = ObvolixConfig.SKULL_DAMAGE_PER_LEVEL_MULT.get().floatValue();
            float dmg = baseDmg * (1.0f + chargeLevel * perLevel);
            if (level() instanceof ServerLevel serverLevel)
                hitEntity.hurt(damageSources().mobProjectile(this,
                        owner instanceof LivingEntity le ? le : null), dmg);
        }
    }

    /**
     * Long-range skulls never explode on blocks; at charge 3+ they may break them when block
     * damage is allowed. Short-range charge 3+ skulls break the block and fly on. A Mjolnir skull
     * before STRIKE switches to STRIKE instead of exploding, and every other case explodes.
     */
    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (!level().isClientSide()) {
            if (longRange) {
                if (chargeLevel >= 3 && ObvolixConfig.BLOCK_DAMAGE.get() && !noBlockDamage)
                    level().destroyBlock(result.getBlockPos(), false);
                return; // other long-range skulls pass through blocks entirely.
            }
            if (chargeLevel >= 3) {
                // destroyBlock with false drops nothing.
                if (ObvolixConfig.BLOCK_DAMAGE.get() && !noBlockDamage) level().destroyBlock(result.getBlockPos(), false);
                return;
            }
            // A Mjolnir skull survives its first block contact in FLYBY or DRAMATIC; a later
            // contact during STRIKE explodes normally.
            if (mjolnirMode && mjolnirPhase != MjolnirPhase.STRIKE) {
                mjolnirPhase = MjolnirPhase.STRIKE; mjolnirWaypoint = null; mjolnirTicks = 0; return;
            }
        }
        super.onHitBlock(result);
        if (!level().isClientSide()) explodeAndRemove();
    }

    /**
     * Routes hits itself. Contacts with the owner are ignored. Entity hits deal damage and then
     * detonate on the server, even when onHitEntity declined to deal damage. Block hits go to
     * onHitBlock.
     */
    @Override
    protected void onHit(net.minecraft.world.phys.HitResult result) {
        if (result.getType() == net.minecraft.world.phys.HitResult.Type.ENTITY) {
            var ehr = (EntityHitResult) result;
            if (ehr.getEntity() == getOwner()) return;
            onHitEntity(ehr);
            if (!level().isClientSide()) explodeAndRemove();
        } else if (result.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK)
            onHitBlock((BlockHitResult) result);
    }

    /**
     * The radius is the configured radius times the charge multiplier. For long-range charge 3+
     * skulls that travelled past the minimum distance, it grows toward the configured nuke
     * maximum. With block damage on, the vanilla explosion is capped, and
     * damageEntitiesInExtendedRadius covers the rest.
     */
    private void explodeAndRemove() {
        if (level().isClientSide()) return;
        float baseRadius = ObvolixConfig.SKULL_EXPLOSION_RADIUS.get().floatValue() * explosionRadiusMultiplier;
        float effectiveRadius = baseRadius;
        boolean nuclearTier = false;
        if (ObvolixConfig.NUKE_SCALING_ENABLED.get() && longRange && chargeLevel >= 3 && launchPos != null) {
            double travelled = launchPos.distanceTo(this.position());
            double dmin = ObvolixConfig.NUKE_DISTANCE_MIN.get();
            double dmax = ObvolixConfig.NUKE_DISTANCE_MAX.get();
            if (travelled > dmin) {
                // Example: min 500, max 1500 and 1000 blocks travelled give t = 0.5, so base
                // radius 6 and nuke maximum 40 lerp to 23.
                double t = Mth.clamp((travelled - dmin) / (dmax - dmin), 0.0, 1.0);
                double nukeMax = ObvolixConfig.NUKE_MAX_RADIUS.get();
                effectiveRadius = (float) Mth.lerp(t, baseRadius, nukeMax);
                // Nuclear effects depend only on the distance travelled, separately from the
                // radius lerp.
                nuclearTier = travelled >= ObvolixConfig.NUKE_NUCLEAR_THRESHOLD.get();
            }
        }

        boolean blockDmg = ObvolixConfig.BLOCK_DAMAGE.get() && !noBlockDamage;
        // Fire needs both block damage and the self-damage option.
        boolean fire = blockDmg && ObvolixConfig.SKULL_SELF_DAMAGE_ENABLED.get();
        float vanillaRadius = effectiveRadius;
        // Only a block-breaking explosion is capped; without block damage the full radius goes to
        // the vanilla explosion and the extended pass does not run.
        if (blockDmg) {
            float cap = ObvolixConfig.NUKE_BLOCK_DAMAGE_CAP.get().floatValue();
            if (vanillaRadius > cap) vanillaRadius = cap;
        }
        level().explode(this, getX(), getY(), getZ(),
                vanillaRadius, fire,
                blockDmg ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE);

        if (level() instanceof ServerLevel serverLevel && effectiveRadius > vanillaRadius)
            damageEntitiesInExtendedRadius(serverLevel, effectiveRadius, vanillaRadius);

        // Mjolnir charge 3+ long-range skulls may also kill the locked target outright with a
        // generic kill at maximum damage, depending on a config switch.
        if (mjolnirMode && chargeLevel >= 3 && longRange
                && ObvolixConfig.LOCKED_TARGET_BYPASSES_TOTEM.get()
                && level() instanceof ServerLevel serverLevel) {
            LivingEntity smiteTarget = getTargetEntity();
            if (smiteTarget != null && smiteTarget.isAlive()) {
                smiteTarget.hurt(smiteTarget.damageSources().genericKill(), Float.MAX_VALUE);
            }
        }

        if (level() instanceof ServerLevel serverLevel) {
            emitDetonationSpectacle(serverLevel, effectiveRadius, nuclearTier);

            if (chargeLevel >= 3) {
                double cx = getX(), cy = getY(), cz = getZ();
                com.obvolix.util.ObvolixFxSpawner.broadcastVanillaParticleFar(serverLevel,
                        com.obvolix.client.particle.ObvolixParticles.CUSTOM_EXPLOSION.get(),
                        cx, cy + 0.5, cz, 6, 0.6, 0.4, 0.6, 0.0);
                com.obvolix.util.ObvolixFxSpawner.broadcastVanillaParticleFar(serverLevel,
                        com.obvolix.client.particle.ObvolixParticles.SHOCK_WAVE.get(),
                        cx, cy + 0.1, cz, 1, 0.0, 0.0, 0.0, 0.0);
                com.obvolix.util.ObvolixFxSpawner.broadcastVanillaParticleFar(serverLevel,
                        com.obvolix.client.particle.ObvolixParticles.EM_PULSE.get(),
                        cx, cy + 0.3, cz, 1, 0.0, 0.0, 0.0, 0.0);
                // Eight dust bursts, 45 degrees apart, on a ring at 55% of the blast radius;
                // radius 20 puts them 11 blocks from the centre.
                for (int i = 0; i < 8; i++) {
                    double angle = i * Math.PI * 2 / 8;
                    double off = effectiveRadius * 0.55;
                    com.obvolix.util.ObvolixFxSpawner.broadcastVanillaParticleFar(serverLevel,
                            com.obvolix.client.particle.ObvolixParticles.DUST_BLAST.get(),
                            cx + Math.cos(angle) * off, cy + 0.1, cz + Math.sin(angle) * off,
                            2, 0.2, 0.1, 0.2, 0.0);
                }
                com.obvolix.util.ObvolixFxSpawner.broadcastVanillaParticleFar(serverLevel,
                        com.obvolix.client.particle.ObvolixParticles.ROAR.get(),
                        cx, cy + 1.0, cz, 1, 0.0, 0.0, 0.0, 0.0);
            }

            if (mjolnirMode && chargeLevel >= 3) {
                Vec3 impact = this.position();
                // The strike effect runs from 50 blocks overhead down to the impact point and is
                // sent only to players within the configured broadcast radius, compared squared.
                Vec3 sky = impact.add(0, 50, 0);
                var strikePayload = new com.obvolix.network.payload.MjolnirSkyStrikeS2C(sky, impact);
                double r = ObvolixConfig.L3_FX_BROADCAST_RADIUS.get();
                double r2 = r * r;
                for (var p : serverLevel.players()) {
                    if (p.distanceToSqr(impact.x, impact.y, impact.z) <= r2)
                        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(p, strikePayload);
                }
                serverLevel.playSound(null, getX(), getY(), getZ(),
                        com.obvolix.sound.ObvolixSounds.MJOLNIR_STRIKE.get(),
                        SoundSource.HOSTILE, 2.5f, 0.85f);
            }
        }

        // The count is lowered here, and discard then removes with reason DISCARDED, which
        // remove() skips, so the owner's count drops once.
        if (level() instanceof ServerLevel serverLevel) releaseForcedChunks(serverLevel);
        decrementOwnerSkullCount();
        discard();
    }

    /**
     * Extra damage for the shell beyond the vanilla explosion's reach: entities farther than twice
     * the vanilla radius and up to the full radius. Damage falls linearly from the vanilla radius
     * to zero at the full radius, from a peak of 3.5 per block of full radius.
     */
    private void damageEntitiesInExtendedRadius(ServerLevel sl, float fullRadius, float vanillaRadius) {
        AABB aabb = AABB.ofSize(this.position(), fullRadius * 2, fullRadius * 2, fullRadius * 2);
        List<LivingEntity> entities = sl.getEntitiesOfClass(LivingEntity.class, aabb);
        Entity owner = getOwner();
        boolean selfDamageOff = !ObvolixConfig.SKULL_SELF_DAMAGE_ENABLED.get();
        for (LivingEntity ent : entities) {
            // The owner is spared only when self-damage is disabled; every other entity goes
            // through canAttack.
            if (ent == owner && selfDamageOff) continue;
            if (!com.obvolix.util.ObvolixDamageSources.canAttack(owner, ent)) continue;
            double dist = ent.distanceTo(this);
            // level().explode hurts entities up to twice its radius; those were already hit and
            // are skipped so they are not damaged twice.
            if (dist <= vanillaRadius * 2) continue;
            if (dist > fullRadius) continue;
            // Example: full 40, vanilla 10. The nearest damaged entity, at 20 blocks, gets falloff
            // 1 - 10/30, about 0.67, of 140, so about 93; at 40 it gets 0. If the full radius is
            // at most twice the vanilla one, nobody is hit here.
            float falloff = 1.0f - (float)((dist - vanillaRadius) / (fullRadius - vanillaRadius));
            float peakDamage = 3.5f * fullRadius;
            float damage = peakDamage * falloff;
            DamageSource src = damageSources().mobProjectile(this,
                    owner instanceof LivingEntity le ? le : null);
            ent.hurt(src, damage);
        }
    }

    /**
     * Nuclear blasts get a blast entity, a wide and long shake, the nuclear sound and large
     * bursts, then return without the normal effects. Other detonations shake and spark by weight,
     * where heavy means charge 3+ or Mjolnir.
     */
    private void emitDetonationSpectacle(ServerLevel sl, float explosionRadius, boolean nuclearTier) {
        boolean heavy = chargeLevel >= 3 || mjolnirMode;
        if (nuclearTier) {
            NuclearBlastEntity.spawn(sl, this.position(), explosionRadius);
            // Example: radius 23 shakes everything within 184 blocks.
            float shakeRadius = explosionRadius * 8.0f;
            float shakeMagnitude = 0.4f;
            int shakeDuration = 25;
            int shakeFade = 45;
            ScreenShakeEntity.spawn(sl, this.position(), shakeRadius, shakeMagnitude, shakeDuration, shakeFade);
            sl.playSound(null, getX(), getY(), getZ(),
                    com.obvolix.sound.ObvolixSounds.SKULL_IMPACT_NUCLEAR.get(),
                    SoundSource.HOSTILE, 12.0f, 0.45f);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.BURST, getX(), getY(), getZ(), 0, 0, 0, 5, 0f, 256.0);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.HIT_FLASH, getX(), getY(), getZ(), 0, 0, 0, 10, 0f, 256.0);
            return;
        }
        // Example: at radius 6, a heavy blast shakes 27 blocks out and a light one 18.
        float shakeRadius = explosionRadius * (heavy ? 4.5f : 3.0f);
        float shakeMagnitude = heavy ? 0.18f : 0.08f;
        int shakeDuration = heavy ? 8 : 4;
        int shakeFade = heavy ? 14 : 6;
        ScreenShakeEntity.spawn(sl, this.position(), shakeRadius, shakeMagnitude, shakeDuration, shakeFade);

        if (heavy) {
            double rL3 = ObvolixConfig.L3_FX_BROADCAST_RADIUS.get();
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.BURST, getX(), getY(), getZ(), 0, 0, 0, 3, 0f, rL3);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.HIT_FLASH, getX(), getY(), getZ(), 0, 0, 0, 5, 0f, rL3);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_GOLD, getX(), getY(), getZ(), 0, 0.2, 0, 40, 0.6f, rL3);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SMOKE, getX(), getY(), getZ(), 0, 0, 0, 30, 1.2f, rL3);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.BEAM, getX(), getY() - 0.5, getZ(), 0, 0, 0, 1, 0, rL3);
        } else {
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.BURST, getX(), getY(), getZ(), 1, 0);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.HIT_FLASH, getX(), getY(), getZ(), 2, 0);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_GOLD, getX(), getY(), getZ(), 0, 0.2, 0, 16, 0.6f);
        }

        var impactSound = heavy ? ObvolixSounds.SKULL_IMPACT_HEAVY.get() : ObvolixSounds.SKULL_IMPACT_LIGHT.get();
        float volume = heavy ? 3.5f : 2.0f;
        float pitch = heavy ? 0.75f : 1.0f;
        sl.playSound(null, getX(), getY(), getZ(), impactSound, SoundSource.HOSTILE, volume, pitch);
    }

    /**
     * Only an online owner is updated; when the owner is offline nothing is changed here.
     */
    private void decrementOwnerSkullCount() {
        if (ownerUUID == null) return;
        if (level() instanceof ServerLevel serverLevel) {
            MinecraftServer server = serverLevel.getServer();
            ServerPlayer player = server.getPlayerList().getPlayer(ownerUUID);
            if (player != null) {
                PlayerAbilityData data = player.getData(ObvolixAttachments.ABILITY_DATA);
                data.decrementSkullCount();
                // The owner's HUD shows the new skull count.
                PacketDistributor.sendToPlayer(player, new AbilityStateS2C(data.isShieldActive(), data.isSpeedActive(),
                        data.isMjolnirMode(), data.getChargeStartTick(), data.getActiveSkullCount()));
            }
        }
    }

    public UUID getOwnerUUID() { return ownerUUID; }

    /**
     * Handles removal outside explodeAndRemove, such as unloading: forced chunks are released and,
     * for any reason but DISCARDED, the owner's count is lowered.
     */
    @Override
    public void remove(RemovalReason reason) {
        if (!level().isClientSide()) {
            if (level() instanceof ServerLevel sl) releaseForcedChunks(sl);
            if (reason != RemovalReason.DISCARDED) decrementOwnerSkullCount();
        }
        super.remove(reason);
    }

    /**
     * Client visuals drawn once per tick from the synced charge and Mjolnir flag: two trails
     * offset 0.15 blocks to each side of the flight line, a flame core, 1 + charge smoke puffs, a
     * beam at charge 3+, Mjolnir sparks, and a white spark drifting backwards at 5% of the
     * velocity.
     */
    private void spawnParticles() {
        Vec3 pos = this.position();
        Vec3 vel = this.getDeltaMovement();
        int charge = this.getChargeLevel();
        boolean mjolnir = this.isMjolnir();

        SimpleParticleType trailType;
        if (mjolnir) trailType = ObvolixParticles.LIGHT_TRAIL_GOLD.get();
        else if (charge >= 3) trailType = ObvolixParticles.LIGHT_TRAIL_GOLD.get();
        else if (charge >= 2) trailType = ObvolixParticles.LIGHT_TRAIL_PURPLE.get();
        else trailType = ObvolixParticles.LIGHT_TRAIL_CYAN.get();
        // The sideways offset comes from the cross product with up; a resting skull uses the x
        // axis.
        Vec3 perpRight = vel.lengthSqr() > 0.0001
                ? vel.cross(new Vec3(0, 1, 0)).normalize().scale(0.15)
                : new Vec3(0.15, 0, 0);
        level().addParticle(trailType, pos.x + perpRight.x, pos.y + perpRight.y, pos.z + perpRight.z, 0, 0, 0);
        level().addParticle(trailType, pos.x - perpRight.x, pos.y - perpRight.y, pos.z - perpRight.z, 0, 0, 0);

        com.obvolix.client.fx.FxType coreColor = charge >= 2
                ? com.obvolix.client.fx.FxType.FLAME_PURPLE
                : com.obvolix.client.fx.FxType.FLAME_CYAN;
        com.obvolix.client.fx.ObvolixFxEngine.spawn(
                com.obvolix.client.fx.ObvolixFxEngine.create(coreColor, pos, net.minecraft.world.phys.Vec3.ZERO));

        int smokeCount = 1 + charge;
        for (int i = 0; i < smokeCount; i++) {
            Vec3 off = new Vec3((random.nextDouble() - 0.5) * 0.25,
                    (random.nextDouble() - 0.5) * 0.25,
                    (random.nextDouble() - 0.5) * 0.25);
            com.obvolix.client.fx.ObvolixFxEngine.spawn(
                    com.obvolix.client.fx.ObvolixFxEngine.create(com.obvolix.client.fx.FxType.SMOKE,
                            pos.add(off), net.minecraft.world.phys.Vec3.ZERO));
        }

        if (charge >= 3) {
            com.obvolix.client.fx.ObvolixFxEngine.spawn(
                    com.obvolix.client.fx.ObvolixFxEngine.create(com.obvolix.client.fx.FxType.BEAM,
                            pos.add(0, -0.2, 0), net.minecraft.world.phys.Vec3.ZERO));
        }

        if (mjolnir) {
            emitMjolnirSparks(pos, vel);
        }

        Vec3 trailVel = vel.lengthSqr() > 0.0001
                ? vel.scale(-0.05)
                : net.minecraft.world.phys.Vec3.ZERO;
        com.obvolix.client.fx.ObvolixFxEngine.spawn(
                com.obvolix.client.fx.ObvolixFxEngine.create(com.obvolix.client.fx.FxType.SPARK_WHITE,
                        pos, trailVel));
    }

    /** Emits three electric sparks in a ring perpendicular to the flight direction. */
    private void emitMjolnirSparks(Vec3 pos, Vec3 vel) {
        // Each spark gets its own side and up vectors perpendicular to flight and a random angle,
        // with speed 0.12 to 0.20. Straight vertical flight gives no side vector from the cross
        // product, so the x axis is used.
        for (int i = 0; i < 3; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            Vec3 sparkVel;
            if (vel.lengthSqr() > 0.0001) {
                Vec3 fwd = vel.normalize();
                Vec3 side = fwd.cross(new Vec3(0, 1, 0));
                if (side.lengthSqr() < 1.0e-6) side = new Vec3(1, 0, 0);
                side = side.normalize();
                Vec3 upVec = fwd.cross(side).normalize();
                double mag = 0.12 + random.nextDouble() * 0.08;
                sparkVel = side.scale(Math.cos(angle) * mag).add(upVec.scale(Math.sin(angle) * mag));
            } else {
                sparkVel = new Vec3(Math.cos(angle) * 0.1, Math.sin(angle) * 0.1, 0);
            }
            com.obvolix.client.fx.ObvolixFxEngine.spawn(
                    com.obvolix.client.fx.ObvolixFxEngine.create(com.obvolix.client.fx.FxType.SPARK_BLUE,
                            pos, sparkVel));
        }
    }

    /**
     * Never burns, cannot be picked, and ignores all damage through hurt.
     */
    @Override protected boolean shouldBurn() { return false; }
    @Override public boolean isPickable() { return false; }
    @Override public boolean hurt(DamageSource source, float amount) { return false; }

    /**
     * Saves identity, charge, multipliers, modes, the optional vectors behind Has* flags, and the
     * forced chunk. Steering memory, the Mjolnir phase, timers and the warp flag are not written,
     * so they restart from their initial values after a load.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag output) {
        super.addAdditionalSaveData(output);
        if (ownerUUID != null) output.putUUID("Owner", ownerUUID);
        if (targetUUID != null) output.putUUID("Target", targetUUID);
        output.putInt("ChargeLevel", chargeLevel);
        output.putDouble("SpeedMult", speedMultiplier);
        output.putDouble("ExplosionMult", explosionRadiusMultiplier);
        output.putBoolean("Mjolnir", mjolnirMode);
        output.putBoolean("LongRange", longRange);
        if (lockedCoord != null) {
            output.putDouble("LockX", lockedCoord.x);
            output.putDouble("LockY", lockedCoord.y);
            output.putDouble("LockZ", lockedCoord.z);
            output.putBoolean("HasLock", true);
        }
        if (launchPos != null) {
            output.putDouble("LaunchX", launchPos.x);
            output.putDouble("LaunchY", launchPos.y);
            output.putDouble("LaunchZ", launchPos.z);
            output.putBoolean("HasLaunch", true);
        }
        output.putBoolean("NoBlockDamage", noBlockDamage);
        if (lastForcedChunk != null) {
            output.putInt("ForcedChunkX", lastForcedChunk.x);
            output.putInt("ForcedChunkZ", lastForcedChunk.z);
            output.putBoolean("HasForcedChunk", true);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag input) {
        super.readAdditionalSaveData(input);
        // Missing optional entries become null; the multipliers default to 1.0 when absent.
        this.ownerUUID = input.hasUUID("Owner") ? input.getUUID("Owner") : null;
        this.targetUUID = input.hasUUID("Target") ? input.getUUID("Target") : null;
        this.chargeLevel = input.getInt("ChargeLevel");
        this.speedMultiplier = (float) (input.contains("SpeedMult") ? input.getDouble("SpeedMult") : 1.0);
        this.explosionRadiusMultiplier = (float) (input.contains("ExplosionMult") ? input.getDouble("ExplosionMult") : 1.0);
        this.mjolnirMode = input.getBoolean("Mjolnir");
        this.longRange = input.getBoolean("LongRange");
        if (input.getBoolean("HasLock"))
            this.lockedCoord = new Vec3(input.getDouble("LockX"), input.getDouble("LockY"), input.getDouble("LockZ"));
        else this.lockedCoord = null;
        if (input.getBoolean("HasLaunch"))
            this.launchPos = new Vec3(input.getDouble("LaunchX"), input.getDouble("LaunchY"), input.getDouble("LaunchZ"));
        else this.launchPos = null;
        this.noBlockDamage = input.getBoolean("NoBlockDamage");
        if (input.getBoolean("HasForcedChunk"))
            this.lastForcedChunk = new ChunkPos(input.getInt("ForcedChunkX"), input.getInt("ForcedChunkZ"));
        else this.lastForcedChunk = null;
        // Pushes the loaded values into synced data so clients draw the right trail and animation.
        this.entityData.set(DATA_CHARGE_LEVEL, chargeLevel);
        this.entityData.set(DATA_MJOLNIR, mjolnirMode);
    }

    /**
     * The 'main' controller picks a looping animation with a 4-tick blend: Mjolnir first, then any
     * charge, then idle. The 'telegraph' controller stays stopped unless its 'play' trigger fires.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 4, state -> {
            HomingSkullEntity skull = state.getAnimatable();
            if (skull.isMjolnir()) return state.setAndContinue(ANIM_MJOLNIR);
            if (skull.getChargeLevel() >= 1) return state.setAndContinue(ANIM_CHARGED);
            return state.setAndContinue(ANIM_IDLE);
        }));
        controllers.add(new AnimationController<>(this, "telegraph", 0, state -> PlayState.STOP)
                .triggerableAnim("play", ANIM_TELEGRAPH));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return animCache; }
}
