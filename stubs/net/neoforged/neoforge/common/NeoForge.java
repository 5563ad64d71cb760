// Stand-in for NeoForge's NeoForge, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus: gameplay, tick, render and input events are posted here. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
