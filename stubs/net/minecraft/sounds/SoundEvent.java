// Stand-in for Minecraft's SoundEvent, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id; a variable-range sound is heard farther the louder it is played. */
public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /**
     * Keeps no range, unlike Minecraft's, whose getRange grows with volume.
     */
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() { return location; }

    @Override
    public String toString() { return "SoundEvent[" + location + "]"; }
}
