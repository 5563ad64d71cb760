// Stand-in for Minecraft's Component, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.chat;

public interface Component {
}
