// Stand-in for Minecraft's Options, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class Options {
    public boolean hideGui;
    /** F5 steps the camera through first person, third person behind and third person in front. */
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective",
            com.mojang.blaze3d.platform.InputConstants.Type.KEYSYM, org.lwjgl.glfw.GLFW.GLFW_KEY_F5, "key.categories.misc");
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final Map<SoundSource, Float> soundSourceVolumes = new EnumMap<>(SoundSource.class);

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /** Volume slider of a sound category, 0..1 (every slider starts at full). */
    public float getSoundSourceVolume(SoundSource source) {
        return soundSourceVolumes.getOrDefault(source, 1.0F);
    }

    public void setSoundSourceVolume(SoundSource source, float volume) {
        soundSourceVolumes.put(source, Math.max(0.0F, Math.min(1.0F, volume)));
    }
}
