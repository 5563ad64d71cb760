// Stand-in for Minecraft's CommandBuildContext, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands;

/**
 * Empty in this stub; Minecraft's extends HolderLookup.Provider for registry lookups.
 */
public interface CommandBuildContext {
}
