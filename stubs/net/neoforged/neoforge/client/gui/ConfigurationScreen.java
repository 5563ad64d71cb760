// Stand-in for NeoForge's ConfigurationScreen, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.client.gui;

public class ConfigurationScreen extends net.minecraft.client.gui.screens.Screen {
}
