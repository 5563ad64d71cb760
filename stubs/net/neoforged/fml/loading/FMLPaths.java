// Stand-in for NeoForge's FMLPaths, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.fml.loading;

public class FMLPaths {
}
