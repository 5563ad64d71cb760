// Stand-in for NeoForge's LivingHealEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.event.entity.living;

public class LivingHealEvent {
}
