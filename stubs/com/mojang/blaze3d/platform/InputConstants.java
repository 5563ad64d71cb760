// Stand-in for Mojang's InputConstants, written for this mod's stand-in host; it is not Mojang's code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v, prefix + "." + keyName(this, v)));
        }
    }

    /** Name part of a key id, e.g. "r" for GLFW_KEY_R or "backslash". */
    private static String keyName(Type type, int value) {
        if (type == Type.MOUSE) return value == 0 ? "left" : value == 1 ? "right" : value == 2 ? "middle" : String.valueOf(value + 1);
        if (value >= GLFW.GLFW_KEY_A && value <= GLFW.GLFW_KEY_Z) return String.valueOf((char) Character.toLowerCase(value));
        if (value >= GLFW.GLFW_KEY_0 && value <= GLFW.GLFW_KEY_9) return String.valueOf((char) value);
        return switch (value) {
            case GLFW.GLFW_KEY_BACKSLASH -> "backslash";
            case GLFW.GLFW_KEY_SPACE -> "space";
            case GLFW.GLFW_KEY_ESCAPE -> "escape";
            case GLFW.GLFW_KEY_ENTER -> "enter";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "left.shift";
            // In this stub, any key not listed gets the suffix "unknown", so for example F1
            // becomes "key.keyboard.unknown"; Minecraft instead names each GLFW key.
            default -> "unknown";
        };
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        Key(Type type, int value, String name) {
            this.type = type;
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /** Text shown for the key in menus: the printed character for letters, digits and '\'. */
        public Component getDisplayName() {
            if (type == Type.KEYSYM) {
                if (value >= GLFW.GLFW_KEY_A && value <= GLFW.GLFW_KEY_Z) return Component.literal(String.valueOf((char) value));
                if (value >= GLFW.GLFW_KEY_0 && value <= GLFW.GLFW_KEY_9) return Component.literal(String.valueOf((char) value));
                if (value == GLFW.GLFW_KEY_BACKSLASH) return Component.literal("\\");
            }
            return Component.translatable(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
