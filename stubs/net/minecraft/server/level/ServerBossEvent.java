// Stand-in for Minecraft's ServerBossEvent, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar shown to the players added to it. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    /** The player's client is told to show the bar. */
    public void addPlayer(ServerPlayer player) {
        // Sent whether or not the bar is visible; the game sends only while it is.
        if (players.add(player) && player.connection != null) {
            player.connection.send(new net.minecraft.network.protocol.game.ClientboundBossEventPacket(getId(), getName(), false));
        }
    }

    /** The player's client is told to take the bar away. */
    public void removePlayer(ServerPlayer player) {
        if (players.remove(player) && player.connection != null) {
            player.connection.send(new net.minecraft.network.protocol.game.ClientboundBossEventPacket(getId(), getName(), true));
        }
    }

    public void removeAllPlayers() {
        for (ServerPlayer player : new java.util.ArrayList<>(players)) removePlayer(player);
    }

    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
}
