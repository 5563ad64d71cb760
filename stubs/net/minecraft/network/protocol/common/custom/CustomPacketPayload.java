// Stand-in for Minecraft's CustomPacketPayload, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
