// Stand-in for Minecraft's TamableAnimal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    // Flag bits: 1 = in sitting pose, 4 = tame.
    protected static final EntityDataAccessor<Byte> DATA_FLAGS_ID =
            SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.BYTE);
    protected static final EntityDataAccessor<Optional<UUID>> DATA_OWNERUUID_ID =
            SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.OPTIONAL_UUID);
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FLAGS_ID, (byte) 0);
        builder.define(DATA_OWNERUUID_ID, Optional.empty());
    }

    private void setFlag(int bit, boolean set) {
        byte b = entityData.get(DATA_FLAGS_ID);
        entityData.set(DATA_FLAGS_ID, (byte) (set ? b | bit : b & ~bit));
    }

    public boolean isTame() { return (entityData.get(DATA_FLAGS_ID) & 4) != 0; }
    /**
     * The second argument is ignored in this stub, unlike Minecraft, where passing true also
     * applies the animal's taming side effects.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { setFlag(4, tame); }
    public boolean isInSittingPose() { return (entityData.get(DATA_FLAGS_ID) & 1) != 0; }
    public void setInSittingPose(boolean sitting) { setFlag(1, sitting); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean orderedToSit) { this.orderedToSit = orderedToSit; }

    @Override
    @Nullable
    public UUID getOwnerUUID() { return entityData.get(DATA_OWNERUUID_ID).orElse(null); }
    public void setOwnerUUID(@Nullable UUID uuid) { entityData.set(DATA_OWNERUUID_ID, Optional.ofNullable(uuid)); }

    public void tame(Player player) {
        // Taming here only sets the flag and the owner, unlike Minecraft, which also fires the
        // tame-animal advancement trigger for a server player.
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }

    public boolean isOwnedBy(LivingEntity entity) { return entity.getUUID().equals(getOwnerUUID()); }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        UUID owner = getOwnerUUID();
        if (owner != null) tag.putUUID("Owner", owner);
        tag.putBoolean("Sitting", orderedToSit);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) {
            setOwnerUUID(tag.getUUID("Owner"));
            setTame(true, false);
        } else {
            setOwnerUUID(null);
            setTame(false, false);
        }
        orderedToSit = tag.getBoolean("Sitting");
        setInSittingPose(orderedToSit);
    }
}
