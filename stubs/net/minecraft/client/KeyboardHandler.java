// Stand-in for Minecraft's KeyboardHandler, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/** Takes GLFW key and character events: the open screen gets them, otherwise the key mappings do. */
public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * One GLFW key action ({@code GLFW_PRESS}, {@code GLFW_RELEASE} or {@code GLFW_REPEAT}). With a screen open
     * the screen takes it; otherwise every mapping bound to the key follows its state and a press counts a click.
     * {@link InputEvent.Key} is posted for every action either way.
     */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        Screen screen = minecraft.screen;
        InputConstants.Key mapped = InputConstants.Type.KEYSYM.getOrCreate(key);
        if (screen != null) {
            // Minecraft passes releases to keyReleased.
            if (action != GLFW.GLFW_RELEASE) screen.keyPressed(key, scanCode, modifiers);
        } else if (action == GLFW.GLFW_RELEASE) {
            KeyMapping.set(mapped, false);
        } else {
            KeyMapping.set(mapped, true);
            if (action == GLFW.GLFW_PRESS) KeyMapping.click(mapped);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }

    /** A typed character goes to the open screen. */
    public void charTyped(long window, int codePoint, int modifiers) {
        Screen screen = minecraft.screen;
        // Minecraft splits code points above U+FFFF into two chars; this truncates.
        if (screen != null) screen.charTyped((char) codePoint, modifiers);
    }
}
