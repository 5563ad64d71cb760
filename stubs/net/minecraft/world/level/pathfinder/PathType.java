// Stand-in for Minecraft's PathType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.pathfinder;

/** Kinds of path node; each has the malus a mob pays by default (negative: never entered). */
public enum PathType {
    WATER(8.0F),
    LAVA(-1.0F),
    DANGER_FIRE(8.0F),
    DAMAGE_FIRE(16.0F),
    DAMAGE_OTHER(-1.0F);

    private final float malus;

    PathType(float malus) { this.malus = malus; }

    public float getMalus() { return malus; }
}
