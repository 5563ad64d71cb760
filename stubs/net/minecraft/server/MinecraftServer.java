// Stand-in for Minecraft's MinecraftServer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server;

public class MinecraftServer {
}
