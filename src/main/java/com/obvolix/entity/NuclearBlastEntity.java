/*
 * Stages a timed blast effect that lasts LIFETIME ticks. Its power is a synced float: the server
 * sets it and the client reads it, and every size and count scales by power divided by 60. The
 * server plays the rumble sound at three fixed ticks. The client runs a particle schedule keyed on
 * tickCount in four overlapping phases: detonation burst, fireball, stem and cap. Save data keeps
 * the power and tick count, so a reloaded blast resumes mid-schedule.
 */
package com.obvolix.entity;

import com.obvolix.client.fx.FxType;
import com.obvolix.client.fx.ObvolixFxEngine;
import com.obvolix.sound.ObvolixSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Nuclear blast — purely visual. This entity just spawns dramatic mushroom cloud
 * particles and plays sound effects.
 */
public class NuclearBlastEntity extends Entity {
    /**
     * Synced so the client-side particle code sees the power the server assigned; the default of
     * 60 gives a scale of exactly 1.
     */
    private static final EntityDataAccessor<Float> POWER =
            SynchedEntityData.defineId(NuclearBlastEntity.class, EntityDataSerializers.FLOAT);

    public static final int LIFETIME = 1500; // 75 seconds total
    /**
     * Last fireball tick and the tick of the first rumble; CAP_START is both the first cap tick
     * and the third rumble.
     */
    private static final int FIREBALL_END = 40;
    private static final int CAP_START = 300;

    /**
     * One generator shared by every instance, used only for particle jitter.
     */
    private static final RandomSource RNG = RandomSource.create();

    public NuclearBlastEntity(EntityType<? extends NuclearBlastEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        b.define(POWER, 60f);
    }

    public float getPower() { return this.entityData.get(POWER); }
    public void setPower(float p) { this.entityData.set(POWER, p); }

    @Override
    public void tick() {
        super.tick();
        // Runs before the side split so both client and server drop the entity once tickCount
        // passes 1500, and no effects play on that final tick.
        if (tickCount > LIFETIME) { discard(); return; }
        // The early return keeps the ServerLevel casts below on the server only, where the cast
        // holds.
        if (this.level().isClientSide()) { clientParticleSchedule(); return; }

        // Server: rumble sounds at fixed ticks
        if (this.tickCount == FIREBALL_END) {
            ((ServerLevel)this.level()).playSound(
                    null, getX(), getY(), getZ(),
                    ObvolixSounds.SKULL_NUKE_RUMBLE.get(), SoundSource.HOSTILE, 9.0f, 0.55f);
        } else if (this.tickCount == 120) {
            ((ServerLevel)this.level()).playSound(
                    null, getX(), getY(), getZ(),
                    ObvolixSounds.SKULL_NUKE_RUMBLE.get(), SoundSource.HOSTILE, 8.0f, 0.4f);
        } else if (this.tickCount == CAP_START) {
            ((ServerLevel)this.level()).playSound(
                    null, getX(), getY(), getZ(),
                    ObvolixSounds.SKULL_NUKE_RUMBLE.get(), SoundSource.HOSTILE, 6.0f, 0.35f);
        }
    }

    // ─── CLIENT PARTICLE SCHEDULE ─────────────────────────────

    private void clientParticleSchedule() {
        double x = getX(), y = getY(), z = getZ();
        float power = getPower();

        // Phase 0: instant detonation ring + volumetric napalm core
        if (tickCount == 1) {
            // The host counts the tick before tick() runs, so the first client tick sees 1; a
            // client that starts tracking the entity later skips the flash, ring and initial burst.
            spawnInitialDetonation(x, y, z, power);
        }

        // Phase 1: sustained fireball
        if (tickCount >= 1 && tickCount <= FIREBALL_END) {
            // Ticks 5 to 40 run this and the stem together; the stem's even-tick rule means its
            // first call is at tick 6.
            spawnFireballPhase(x, y, z, power);
        }

        // Phase 2: mushroom stem — rising column with embers and smoke
        if (tickCount >= 5 && tickCount <= LIFETIME && tickCount % 2 == 0) {
            spawnMushroomStem(x, y, z, power);
        }

        // Phase 3: mushroom cap — dense expanding smoke
        if (tickCount >= CAP_START && tickCount <= LIFETIME && tickCount % 5 == 0) {
            // Fires at ticks 300, 305, 310 and so on, up to 1500.
            spawnMushroomCap(x, y, z, power);
        }
    }

    private void spawnInitialDetonation(double x, double y, double z, float power) {
        // For example power 120 gives scale 2, which doubles particle counts and speeds.
        float scale = power / 60f;

        // Instant bloom flash
        ObvolixFxEngine.spawn(ObvolixFxEngine.create(FxType.NUKE_FLASH, new Vec3(x, y + 2.0, z), Vec3.ZERO));

        // Initial napalm burst — scattered from detonation point
        int napalmCount = (int)(35 + 25 * scale);
        // Power 60 spawns 35 + 25 = 60 cores; power 120 spawns 85.
        for (int i = 0; i < napalmCount; i++) {
            // Random direction biased upward
            double u = RNG.nextDouble();
            double v = RNG.nextDouble();
            double theta = 2 * Math.PI * u;
            // acos(2v - 1) spreads the polar angle evenly over a sphere from 0 to pi; times 0.9 it
            // stops short of straight down.
            double phi = Math.acos(2 * v - 1) * 0.9;
            double vx = Math.sin(phi) * Math.cos(theta);
            // vy spans from 0.9 at phi = 0 down to about -0.27 at phi = 0.9 pi, so most cores fly
            // upward.
            double vy = Math.cos(phi) * 0.6 + 0.3; // bias upward
            double vz = Math.sin(phi) * Math.sin(theta);
            double speed = (0.6 + RNG.nextDouble() * 1.2) * scale;

            Vec3 fxVel = new Vec3(vx * speed, vy * speed, vz * speed);
            ObvolixFxEngine.spawn(ObvolixFxEngine.create(
                FxType.NUKE_CORE, new Vec3(x, y + 1.0, z), fxVel));
        }

        // Expanding blast ring on ground
        float ringRadius = power * 2.5f;
        // The ring radius is passed in the x slot of the velocity argument, not as a motion; power
        // 60 gives 150.
        ObvolixFxEngine.spawn(ObvolixFxEngine.create(
            FxType.NUKE_RING, new Vec3(x, y + 0.2, z),
            new Vec3(ringRadius, 0, 0)));

        // Scatter vanilla explosion particles around the blast
        for (int i = 0; i < 5; i++) {
            // At power 60 the emitters land within 7.5 blocks sideways and up to 18 blocks above
            // the origin.
            double ox = (RNG.nextDouble() - 0.5) * power * 0.25;
            double oy = RNG.nextDouble() * power * 0.3;
            double oz = (RNG.nextDouble() - 0.5) * power * 0.25;
            level().addParticle(ParticleTypes.EXPLOSION_EMITTER, x + ox, y + oy, z + oz, 0, 0, 0);
        }
    }

    private void spawnFireballPhase(double x, double y, double z, float power) {
        float scale = power / 60f;
        double progress = tickCount / (double) FIREBALL_END;
        // Quadratic falloff: tick 1 gives about 0.95, tick 20 gives 0.25 and tick 40 gives 0.
        float intensity = (float)Math.pow(1.0 - progress, 2.0);

        // Sustained napalm core
        int coreCount = (int)(6 * intensity * scale);
        // Integer truncation ends the cores early: at scale 1, tick 23 yields 6 * 0.18 = 1 core,
        // but tick 24 yields (int) 0.96 = 0.
        for (int i = 0; i < coreCount; i++) {
            double theta = RNG.nextDouble() * Math.PI * 2;
            // phi stays within 0 to pi/2, so cos(phi) is never negative and vertical speed is at
            // least 0.1.
            double phi = RNG.nextDouble() * Math.PI * 0.5; // bias upward
            double r = 0.4 + RNG.nextDouble() * 0.8;
            Vec3 fxVel = new Vec3(
                Math.sin(phi) * Math.cos(theta) * r * scale,
                Math.cos(phi) * 0.5 * scale + 0.1,
                Math.sin(phi) * Math.sin(theta) * r * scale
            );
            ObvolixFxEngine.spawn(ObvolixFxEngine.create(
                FxType.NUKE_CORE, new Vec3(x, y + 2, z), fxVel));
        }

        // Heavy billowing smoke with rising trajectory
        if (tickCount % 2 == 0) {
            // Spawns only on even ticks, with the same falloff, so at scale 1 smoke stops once 8 *
            // intensity drops below 1.
            int smokeCount = (int)(8 * intensity * scale);
            for (int i = 0; i < smokeCount; i++) {
                double ox = (RNG.nextDouble() - 0.5) * power * 0.5;
                double oy = RNG.nextDouble() * power * 0.3 + 0.5;
                double oz = (RNG.nextDouble() - 0.5) * power * 0.5;
                level().addParticle(ParticleTypes.LARGE_SMOKE, x + ox, y + oy, z + oz, 0, 0.1, 0);
            }

            // Lava-like fire embers at center
            int lavaCount = (int)(3 * intensity * scale);
            for (int i = 0; i < lavaCount; i++) {
                double ox = (RNG.nextDouble() - 0.5) * power * 0.3;
                double oz = (RNG.nextDouble() - 0.5) * power * 0.3;
                level().addParticle(ParticleTypes.LAVA, x + ox, y + 0.5, z + oz, 0, 0, 0);
            }
        }
    }

    private void spawnMushroomStem(double x, double y, double z, float power) {
        float scale = power / 60f;
        // The stem top climbs 0.024 blocks per tick and meets the 36-block cap exactly at tick
        // 1500.
        double yStem = y + Math.min(36.0, tickCount * 0.024);
        // The radius grows from 1.5 to 4.5 (times scale) by tick 1000, then holds.
        double stemRadius = (1.5 + Math.min(3.0, tickCount * 0.003)) * scale;

        // Core fire embers — rising column, thinning over the lifetime
        float coreDensity = Mth.clamp(1f - tickCount / (float) LIFETIME, 0.15f, 1f);
        // At scale 1, truncation leaves no embers after tick 1125, where 4 * 0.25 = 1; the floor
        // keeps them alive only for larger powers.
        int emberCount = (int)(4 * coreDensity * scale);
        for (int i = 0; i < emberCount; i++) {
            double angle = RNG.nextDouble() * Math.PI * 2;
            double r = RNG.nextDouble() * stemRadius;
            double px = x + Math.cos(angle) * r;
            double pz = z + Math.sin(angle) * r;
            // The offset spans -0.6 to +1.4, so particles lean above the stem top.
            double py = yStem + (RNG.nextDouble() - 0.3) * 2;
            Vec3 vel = new Vec3(
                (RNG.nextDouble() - 0.5) * 0.05,
                0.04 + RNG.nextDouble() * 0.03,
                (RNG.nextDouble() - 0.5) * 0.05
            );
            ObvolixFxEngine.spawn(ObvolixFxEngine.create(
                FxType.NUKE_EMBER, new Vec3(px, py, pz), vel));
        }

        // Outer smoke column
        int smokeCount = (int)(3 * coreDensity * scale);
        for (int i = 0; i < smokeCount; i++) {
            double angle = RNG.nextDouble() * Math.PI * 2;
            double r = RNG.nextDouble() * stemRadius * 1.2;
            double px = x + Math.cos(angle) * r;
            double pz = z + Math.sin(angle) * r;
            double py = yStem + (RNG.nextDouble() - 0.3) * 2;
            level().addParticle(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE, px, py, pz, 0, 0.04, 0);
        }
    }

    private void spawnMushroomCap(double x, double y, double z, float power) {
        float scale = power / 60f;
        // Uses the same height formula as the stem, so the cap always sits on the stem top.
        double yCap = y + Math.min(36.0, tickCount * 0.024);
        // Starts at 3 at tick 300 and grows 0.035 per tick until it hits 15 near tick 643; for
        // example tick 400 gives 6.5 at scale 1.
        double capRadius = Math.min(15.0, (tickCount - CAP_START) * 0.035 + 3.0) * scale;
        // Power 60 gives 4 puffs per cap tick; any power below 15 truncates to none.
        int count = (int)(4 * scale);

        for (int i = 0; i < count; i++) {
            double angle = RNG.nextDouble() * Math.PI * 2;
            // Radii stay between 40% and 100% of capRadius, keeping the cap hollow-centred, and
            // the velocity below pushes each puff radially outward.
            double r = capRadius * (0.4 + RNG.nextDouble() * 0.6);
            double px = x + Math.cos(angle) * r;
            double pz = z + Math.sin(angle) * r;
            double py = yCap + (RNG.nextDouble() - 0.3) * 3;
            double vx = Math.cos(angle) * 0.08;
            double vz = Math.sin(angle) * 0.08;
            level().addParticle(ParticleTypes.LARGE_SMOKE, px, py, pz, vx, 0.02, vz);
        }

        // Occasional glowing cap embers
        if (RNG.nextFloat() < 0.5f) {
            double angle = RNG.nextDouble() * Math.PI * 2;
            double r = capRadius * 0.7;
            Vec3 pos = new Vec3(x + Math.cos(angle) * r, yCap + 1.0, z + Math.sin(angle) * r);
            Vec3 vel = new Vec3(Math.cos(angle) * 0.02, 0.01, Math.sin(angle) * 0.02);
            ObvolixFxEngine.spawn(ObvolixFxEngine.create(FxType.NUKE_EMBER, pos, vel));
        }
    }

    /**
     * Refusing all damage and hit-test picking keeps the effect from being struck or targeted.
     */
    @Override public boolean hurt(DamageSource s, float a) { return false; }
    @Override public boolean isPickable() { return false; }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        // A missing power key falls back to the default of 60.
        setPower((float)(tag.contains("power") ? tag.getDouble("power") : 60.0));
        // Restoring tickCount resumes the schedule; milestones already passed, such as earlier
        // rumbles, do not replay.
        this.tickCount = tag.getInt("ticks_existed");
    }
    @Override public void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("power", getPower());
        tag.putInt("ticks_existed", this.tickCount);
    }

    public static void spawn(Level level, Vec3 pos, float power) {
        // Only the server creates the blast, and the client instance then receives the power
        // through synced data.
        if (level.isClientSide()) return;
        NuclearBlastEntity e = new NuclearBlastEntity(ObvolixEntities.NUCLEAR_BLAST.get(), level);
        e.setPos(pos.x, pos.y, pos.z);
        e.setPower(power);
        level.addFreshEntity(e);
    }
}
