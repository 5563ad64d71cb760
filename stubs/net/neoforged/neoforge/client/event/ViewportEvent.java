// Stand-in for NeoForge's ViewportEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.client.event;

public class ViewportEvent {
}
