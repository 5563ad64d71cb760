// Stand-in for NeoForge's PayloadRegistrar, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.registration;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Adds each registration to the list from RegisterPayloadHandlersEvent; unlike NeoForge's
 * registrar, it has no bidirectional, configuration-phase, optional or thread-choosing methods.
 */
public class PayloadRegistrar {
    private final List<PayloadRegistration<?>> registrations;
    private final String version;

    public PayloadRegistrar(List<PayloadRegistration<?>> registrations, String version) {
        this.registrations = registrations;
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(registrations, version);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        registrations.add(new PayloadRegistration<>(type, codec, handler, true, false, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        registrations.add(new PayloadRegistration<>(type, codec, handler, false, true, version));
        return this;
    }
}
