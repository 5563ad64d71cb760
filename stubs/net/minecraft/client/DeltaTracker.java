// Stand-in for Minecraft's DeltaTracker, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

public interface DeltaTracker {
}
