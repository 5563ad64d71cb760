// Stand-in for NeoForge's FMLEnvironment, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.fml.loading;

public class FMLEnvironment {
    /** True, as in an installed game: the owner check in ObvolixAccess stays in force. */
    public static final boolean production = true;
}
