// Stand-in for Minecraft's SoundSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.sounds;

public enum SoundSource {
    ;
}
