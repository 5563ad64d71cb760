// Stand-in for Minecraft's ServerPlayer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
}
