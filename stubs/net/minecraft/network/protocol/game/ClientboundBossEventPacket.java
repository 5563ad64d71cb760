// Stand-in for Minecraft's ClientboundBossEventPacket, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A boss bar appears on (or, with {@code remove}, leaves) one client's screen. */
public record ClientboundBossEventPacket(UUID id, Component name, boolean remove) implements Packet<Object> {
}
