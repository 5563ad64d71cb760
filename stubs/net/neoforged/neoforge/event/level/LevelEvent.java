// Stand-in for NeoForge's LevelEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.event.level;

public class LevelEvent {
}
