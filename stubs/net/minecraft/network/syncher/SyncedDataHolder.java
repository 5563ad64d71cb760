// Stand-in for Minecraft's SyncedDataHolder, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.syncher;

/** What owns a SynchedEntityData (an entity); told whenever one of its values changes. */
public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
