// Stand-in for Minecraft's ClientboundSystemChatPacket, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A system message for one client: chat, or the action bar when overlay is true. */
public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<Object> {
}
