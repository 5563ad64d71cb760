// Stand-in for NeoForge's PlayerTickEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.event.tick;

public class PlayerTickEvent {
}
