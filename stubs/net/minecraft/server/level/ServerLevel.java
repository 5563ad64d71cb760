// Stand-in for Minecraft's ServerLevel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level {
}
