// Stand-in for Minecraft's MusicManager, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.sounds;

/** Background music. No track is modelled here, so there is never one to stop. */
public class MusicManager {
    private int stopCount;

    public void stopPlaying() {
        stopCount++;
    }

    /** How many times background music was told to stop. */
    public int stopCount() {
        return stopCount;
    }
}
