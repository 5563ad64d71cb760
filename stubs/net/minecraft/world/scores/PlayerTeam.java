// Stand-in for Minecraft's PlayerTeam, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A named team of scoreboard entries (player names, or UUID strings for other entities). */
public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private boolean allowFriendlyFire = true;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    @Override public String getName() { return name; }

    public Collection<String> getPlayers() { return players; }

    @Override public boolean isAllowFriendlyFire() { return allowFriendlyFire; }

    public void setAllowFriendlyFire(boolean allowFriendlyFire) { this.allowFriendlyFire = allowFriendlyFire; }
}
