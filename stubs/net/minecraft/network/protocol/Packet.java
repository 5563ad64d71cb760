// Stand-in for Minecraft's Packet, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.protocol;

/** Marker for what a connection sends; the stand-in connection hands packets over in memory. */
public interface Packet<T> {
}
