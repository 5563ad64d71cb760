// Stand-in for Minecraft's PlayerList, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

/** The players online, and which accounts are operators. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public int getPlayerCount() { return players.size(); }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    /** Names match regardless of case. */
    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /** Sends a system message to everyone online (as chat, or on the action bar when {@code overlay}), and logs it. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer player : players) player.sendSystemMessage(message, overlay);
    }

    /** Logs a player in: connection, level, list, "joined the game", then {@link PlayerEvent.PlayerLoggedInEvent}. */
    public void placeNewPlayer(ServerPlayer player) {
        GameProfileCache cache = server.getProfileCache();
        if (cache != null) cache.add(player.getGameProfile());
        new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        broadcastSystemMessage(Component.literal(player.getGameProfile().getName() + " joined the game")
                .withStyle(ChatFormatting.YELLOW), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs a player out: {@link PlayerEvent.PlayerLoggedOutEvent}, then off the level and the list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    public void op(GameProfile profile) { ops.add(profile.getId()); }

    public void deop(GameProfile profile) { ops.remove(profile.getId()); }

    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
