// Stand-in for NeoForge's ServerStoppingEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.event.server;

public class ServerStoppingEvent {
}
