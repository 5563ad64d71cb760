// Stand-in for NeoForge's VanillaGuiLayers, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.withDefaultNamespace("crosshair");

    private VanillaGuiLayers() {}
}
