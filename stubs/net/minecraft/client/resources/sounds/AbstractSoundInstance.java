// Stand-in for Minecraft's AbstractSoundInstance, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.resources.sounds;

public abstract class AbstractSoundInstance implements SoundInstance {
}
