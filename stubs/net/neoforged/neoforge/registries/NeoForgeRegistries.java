// Stand-in for NeoForge's NeoForgeRegistries, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.registries;

public class NeoForgeRegistries {
}
