// Stand-in for Minecraft's EndCrystal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    public EndCrystal(EntityType<? extends EndCrystal> type, Level level) {
        super(type, level);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { }
    @Override public boolean isPickable() { return true; }

    /** Any hit destroys the crystal in a power-6 explosion of which it is the source. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No invulnerability or dragon-source check here, unlike Minecraft.
        if (isRemoved() || level().isClientSide()) return false;
        remove(RemovalReason.KILLED);
        // The game breaks blocks here; the flat world has none to break.
        level().explode(this, getX(), getY(), getZ(), 6.0F, false, Level.ExplosionInteraction.NONE);
        return true;
    }
}
