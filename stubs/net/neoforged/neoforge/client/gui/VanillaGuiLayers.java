// Stand-in for NeoForge's VanillaGuiLayers, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.client.gui;

public class VanillaGuiLayers {
}
