// Stand-in for NeoForge's FMLPaths, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Resolves every path against the game directory; the working directory until the start sets one. */
    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths p : values()) {
            p.absolute = gameDir.toAbsolutePath().normalize().resolve(p.relative);
        }
    }

    public Path get() {
        if (absolute == null) loadAbsolutePaths(Path.of(""));
        return absolute;
    }
}
