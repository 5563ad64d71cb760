// Stand-in for Minecraft's LevelResource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.storage;

public class LevelResource {
}
