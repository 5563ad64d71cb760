// Stand-in for Minecraft's SynchedEntityData, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
