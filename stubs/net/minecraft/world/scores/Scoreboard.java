// Stand-in for Minecraft's Scoreboard, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** Teams and which scoreboard entry belongs to which team (one team at most per entry). */
public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    @Nullable public PlayerTeam getPlayerTeam(String name) { return teamsByName.get(name); }

    public PlayerTeam addPlayerTeam(String name) {
        if (teamsByName.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teamsByName.put(name, team);
        return team;
    }

    /** Puts the entry on the team, leaving any team it was on; false when it already was on this one. */
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam current = teamsByPlayer.get(player);
        // Minecraft takes the entry off the team and puts it back on, returning true.
        if (current == team) return false;
        if (current != null) current.getPlayers().remove(player);
        teamsByPlayer.put(player, team);
        team.getPlayers().add(player);
        return true;
    }

    /** Takes the entry off its team; false when it was on none. */
    public boolean removePlayerFromTeam(String player) {
        PlayerTeam current = teamsByPlayer.remove(player);
        if (current == null) return false;
        current.getPlayers().remove(player);
        return true;
    }

    @Nullable public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }
}
