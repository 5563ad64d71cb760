// Stand-in for NeoForge's Dist, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
