// Stand-in for NeoForge's PlayerEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.event.entity.player;

public class PlayerEvent {
}
