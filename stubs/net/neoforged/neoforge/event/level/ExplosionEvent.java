// Stand-in for NeoForge's ExplosionEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.event.level;

public abstract class ExplosionEvent extends net.neoforged.bus.api.Event {
}
