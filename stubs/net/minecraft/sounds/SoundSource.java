// Stand-in for Minecraft's SoundSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.sounds;

/** The sound categories (each has its own volume slider). */
public enum SoundSource {
    MASTER,
    MUSIC,
    RECORDS,
    WEATHER,
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    AMBIENT,
    VOICE
}
