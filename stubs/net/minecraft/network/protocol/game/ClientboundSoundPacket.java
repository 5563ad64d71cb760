// Stand-in for Minecraft's ClientboundSoundPacket, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.protocol.game;

public class ClientboundSoundPacket {
}
