// Stand-in for NeoForge's IPayloadHandler, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
