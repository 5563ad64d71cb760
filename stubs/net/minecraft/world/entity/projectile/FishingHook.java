// Stand-in for Minecraft's FishingHook, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    /**
     * Minecraft's hook syncs its hooked entity here; this stub defines none.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }
}
