// Stand-in for Minecraft's ServerBossEvent, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.level;

public class ServerBossEvent extends net.minecraft.world.BossEvent {
}
