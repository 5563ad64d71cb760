// Stand-in for NeoForge's TriState, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE, DEFAULT, FALSE
}
