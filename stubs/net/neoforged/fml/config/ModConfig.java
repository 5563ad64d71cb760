// Stand-in for NeoForge's ModConfig, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.fml.config;

public class ModConfig {
}
