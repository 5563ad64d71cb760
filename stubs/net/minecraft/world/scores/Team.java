// Stand-in for Minecraft's Team, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.scores;

import org.jetbrains.annotations.Nullable;

public abstract class Team {
    /** Teammates are members of the same team. */
    public boolean isAlliedTo(@Nullable Team other) { return other != null && this == other; }

    public abstract String getName();

    public abstract boolean isAllowFriendlyFire();
}
