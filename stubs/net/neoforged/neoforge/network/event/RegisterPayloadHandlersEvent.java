// Stand-in for NeoForge's RegisterPayloadHandlersEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.event;

import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistration;

/** Posted on the mod bus; every payload registered goes into the list the host passes in. */
public class RegisterPayloadHandlersEvent extends Event {
    private final List<PayloadRegistration<?>> registrations;

    public RegisterPayloadHandlersEvent(List<PayloadRegistration<?>> registrations) {
        this.registrations = registrations;
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(registrations, version);
    }
}
