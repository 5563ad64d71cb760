// Stand-in for NeoForge's RegisterPayloadHandlersEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent {
}
