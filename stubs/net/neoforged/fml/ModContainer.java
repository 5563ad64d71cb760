// Stand-in for NeoForge's ModContainer, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.fml;

public class ModContainer {
}
