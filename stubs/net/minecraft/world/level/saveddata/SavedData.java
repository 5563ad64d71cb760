// Stand-in for Minecraft's SavedData, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
}
