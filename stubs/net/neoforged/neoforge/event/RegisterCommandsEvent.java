// Stand-in for NeoForge's RegisterCommandsEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent {
}
