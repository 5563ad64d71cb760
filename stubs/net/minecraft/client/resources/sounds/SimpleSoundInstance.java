// Stand-in for Minecraft's SimpleSoundInstance, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance extends AbstractSoundInstance {
}
