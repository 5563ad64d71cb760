// Stand-in for Minecraft's FriendlyByteBuf, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network;

public class FriendlyByteBuf {
}
