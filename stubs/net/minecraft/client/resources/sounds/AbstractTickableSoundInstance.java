// Stand-in for Minecraft's AbstractTickableSoundInstance, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.resources.sounds;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
}
