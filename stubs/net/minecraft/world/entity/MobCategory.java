// Stand-in for Minecraft's MobCategory, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

/**
 * Lacks the game's axolotl and water-ambient categories.
 */
public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    WATER_CREATURE,
    MISC
}
