// Stand-in for NeoForge's ClientTickEvent, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Before the client ticks. */
    public static class Pre extends ClientTickEvent {
    }

    /** After the client has ticked (level, entities, input, screens). */
    public static class Post extends ClientTickEvent {
    }
}
