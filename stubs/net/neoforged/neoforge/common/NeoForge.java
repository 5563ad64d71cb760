// Stand-in for NeoForge's NeoForge, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.common;

public class NeoForge {
}
