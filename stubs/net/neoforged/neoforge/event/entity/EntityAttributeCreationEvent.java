// Stand-in for NeoForge's EntityAttributeCreationEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.event.entity;

public class EntityAttributeCreationEvent {
}
