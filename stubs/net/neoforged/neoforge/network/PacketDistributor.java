// Stand-in for NeoForge's PacketDistributor, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
