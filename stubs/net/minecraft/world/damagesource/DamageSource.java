// Stand-in for Minecraft's DamageSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** One instance of damage: its type, the entity that dealt it directly, the entity behind it, and where. */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;
    @Nullable private final Vec3 damageSourcePosition;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity,
            @Nullable Vec3 damageSourcePosition) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = damageSourcePosition;
    }

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(ResourceKey<DamageType> type, Vec3 damageSourcePosition) {
        this(type, null, null, damageSourcePosition);
    }

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null, null);
    }

    /**
     * Compares the key only; Minecraft's also has is(TagKey) for damage-type tags.
     */
    public boolean is(ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    /** The entity responsible (a projectile's owner, the attacker). */
    @Nullable
    public Entity getEntity() { return causingEntity; }

    /** The entity that touched the victim (the projectile itself, or the attacker). */
    @Nullable
    public Entity getDirectEntity() { return directEntity; }

    @Nullable
    public Vec3 getSourcePosition() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.position() : null;
    }
}
