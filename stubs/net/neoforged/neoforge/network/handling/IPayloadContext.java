// Stand-in for NeoForge's IPayloadContext, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
