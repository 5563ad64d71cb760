// Stand-in for Minecraft's ByteBufCodecs, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.codec;

public class ByteBufCodecs {
}
