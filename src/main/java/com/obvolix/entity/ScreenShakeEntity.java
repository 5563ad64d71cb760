package com.obvolix.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Invisible camera-shake source. The client's ScreenShakeHandler sums getShakeAmount of every
 * shake whose radius covers the player. Full magnitude for the duration, then a linear fade to 0
 * over the fade ticks; the entity removes itself once both have passed.
 */
public class ScreenShakeEntity extends Entity {
    // Synced so the client copy, which is the only one that reads them, sees what the server set.
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.defineId(ScreenShakeEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> MAGNITUDE =
            SynchedEntityData.defineId(ScreenShakeEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> DURATION =
            SynchedEntityData.defineId(ScreenShakeEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> FADE =
            SynchedEntityData.defineId(ScreenShakeEntity.class, EntityDataSerializers.INT);

    public ScreenShakeEntity(EntityType<? extends ScreenShakeEntity> type, Level level) {
        super(type, level);
        // noPhysics keeps the shake from colliding or being pushed while it sits in place.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        b.define(RADIUS, 0f);
        b.define(MAGNITUDE, 0f);
        b.define(DURATION, 0);
        b.define(FADE, 0);
    }

    public float getRadius() { return this.entityData.get(RADIUS); }

    /** This shake's share of the camera shake for the player, 0 outside the radius or after the fade. */
    public float getShakeAmount(Player player, float partialTick) {
        float radius = getRadius();
        // A radius of 0, the default until synced data arrives, yields nothing and also avoids
        // dividing by zero.
        if (radius <= 0f) return 0f;
        // Linear falloff: a player 6 blocks away from a radius-10 shake gets 0.4 of the magnitude.
        float falloff = 1f - player.distanceTo(this) / radius;
        if (falloff <= 0f) return 0f;
        int duration = this.entityData.get(DURATION), fade = this.entityData.get(FADE);
        float age = this.tickCount + partialTick;
        // With duration 20 and fade 10, age 25 gives 0.5. With fade 0 the shake drops to 0 right
        // after the duration.
        float time = age <= duration ? 1f : fade > 0 ? Math.max(0f, 1f - (age - duration) / fade) : 0f;
        return this.entityData.get(MAGNITUDE) * time * falloff;
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server removes it; the client copy follows the removal. The client alone would
        // see the zero defaults until the synced values arrive.
        if (!this.level().isClientSide()
                && this.tickCount > this.entityData.get(DURATION) + this.entityData.get(FADE)) {
            discard();
        }
    }

    /**
     * These keys must stay in step with addAdditionalSaveData.
     */
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        this.entityData.set(RADIUS, tag.getFloat("radius"));
        this.entityData.set(MAGNITUDE, tag.getFloat("magnitude"));
        this.entityData.set(DURATION, tag.getInt("duration"));
        this.entityData.set(FADE, tag.getInt("fade"));
    }
    @Override public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("radius", getRadius());
        tag.putFloat("magnitude", this.entityData.get(MAGNITUDE));
        tag.putInt("duration", this.entityData.get(DURATION));
        tag.putInt("fade", this.entityData.get(FADE));
    }

    /**
     * The values are set before addFreshEntity, so clients receive them with the entity's first
     * data.
     */
    public static void spawn(ServerLevel level, Vec3 pos, float radius, float magnitude, int durationTicks, int fadeTicks) {
        ScreenShakeEntity e = new ScreenShakeEntity(ObvolixEntities.SCREEN_SHAKE.get(), level);
        e.setPos(pos.x, pos.y, pos.z);
        e.entityData.set(RADIUS, radius);
        e.entityData.set(MAGNITUDE, magnitude);
        e.entityData.set(DURATION, durationTicks);
        e.entityData.set(FADE, fadeTicks);
        level.addFreshEntity(e);
    }
}
