// Stand-in for Minecraft's ClientboundCustomPayloadPacket, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** A mod payload on its way to a client; the connection encodes it with the payload's registered codec. */
public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<Object> {
}
