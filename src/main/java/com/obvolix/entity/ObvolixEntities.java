/*
 * Registers the mod's five entity types (homing skull, screen shake, nuclear blast, bodyguard,
 * bodyguard lance) through one deferred register. Each constant is a supplier whose builder lambda
 * runs only when the register fires during registration, so callers such as the lance's spawn
 * constructor must call get() after that point.
 */
package com.obvolix.entity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All Obvolix entity types, registered through this deferred register under the obvolix namespace.
 */
public class ObvolixEntities {

    /**
     * The name given to each register call becomes the registry path under this namespace, e.g.
     * "homing_skull" gives obvolix:homing_skull, which matches the id string passed to build().
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "obvolix");

    /**
     * A 0.3125-block cube that ignores fire. updateInterval(1) sends its position every tick,
     * which keeps the interpolated positions the skull renderer pushes into its trail close to the
     * server's path. The invisible tickers below use 20 or 40 ticks and noSave(), so they are
     * neither summonable nor stored with the world.
     */
    public static final Supplier<EntityType<HomingSkullEntity>> HOMING_SKULL =
            ENTITIES.register("homing_skull", () -> EntityType.Builder
                    .<HomingSkullEntity>of(HomingSkullEntity::new, MobCategory.MISC)
                    .sized(0.3125f, 0.3125f)
                    .clientTrackingRange(64)
                    .updateInterval(1)
                    .fireImmune()
                    .build("obvolix:homing_skull"));

    /** Invisible ticker for camera shake. */
    public static final Supplier<EntityType<ScreenShakeEntity>> SCREEN_SHAKE =
            ENTITIES.register("screen_shake", () -> EntityType.Builder
                    .<ScreenShakeEntity>of(ScreenShakeEntity::new, MobCategory.MISC)
                    .sized(0.1F, 0.1F)
                    .clientTrackingRange(32)
                    .updateInterval(20)
                    .noSummon()
                    .noSave()
                    .build("obvolix:screen_shake"));

    /** Invisible delayed-detonation ticker for the nuclear blast. */
    public static final Supplier<EntityType<NuclearBlastEntity>> NUCLEAR_BLAST =
            ENTITIES.register("nuclear_blast", () -> EntityType.Builder
                    .<NuclearBlastEntity>of(NuclearBlastEntity::new, MobCategory.MISC)
                    .sized(0.1F, 0.1F)
                    .clientTrackingRange(32)
                    .updateInterval(40)
                    .noSummon()
                    .noSave()
                    .build("obvolix:nuclear_blast"));

    /** Obvolix Bodyguard companion. */
    public static final Supplier<EntityType<ObvolixBodyguardEntity>> BODYGUARD =
            ENTITIES.register("bodyguard", () -> EntityType.Builder
                    .<ObvolixBodyguardEntity>of(ObvolixBodyguardEntity::new, MobCategory.CREATURE)
                    .sized(0.85f, 2.4f)
                    .clientTrackingRange(80)
                    .updateInterval(2)
                    .fireImmune()
                    .build("obvolix:bodyguard"));

    /** Projectile spawned when the bodyguard casts its Lance ability. */
    public static final Supplier<EntityType<BodyguardLanceEntity>> BODYGUARD_LANCE =
            ENTITIES.register("bodyguard_lance", () -> EntityType.Builder
                    .<BodyguardLanceEntity>of(BodyguardLanceEntity::new, MobCategory.MISC)
                    .sized(0.4f, 0.4f)
                    .clientTrackingRange(64)
                    .updateInterval(1)
                    .fireImmune()
                    .build("obvolix:bodyguard_lance"));
}
