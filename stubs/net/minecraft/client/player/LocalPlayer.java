// Stand-in for Minecraft's LocalPlayer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.player;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
}
