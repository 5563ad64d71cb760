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
        placeNewPlayer(player, null);
    }

    /** As above; {@code client}, when given, is at the other end of the connection and logs in (its level and player). */
    public void placeNewPlayer(ServerPlayer player, @Nullable net.minecraft.client.Minecraft client) {
        GameProfileCache cache = server.getProfileCache();
        if (cache != null) cache.add(player.getGameProfile());
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(server, player);
        load(player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        if (client != null) {
            net.minecraft.client.multiplayer.ClientPacketListener listener = new net.minecraft.client.multiplayer.ClientPacketListener(client, connection);
            connection.setClient(listener);
            listener.handleLogin(player);
        }
        broadcastSystemMessage(Component.literal(player.getGameProfile().getName() + " joined the game")
                .withStyle(ChatFormatting.YELLOW), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private java.nio.file.Path playerFile(ServerPlayer player) {
        return server.getWorldPath(new net.minecraft.world.level.storage.LevelResource("playerdata")).resolve(player.getUUID() + ".dat");
    }

    /** Reads what the player had when last saved in this world (position, level, health, inventory, attachments), if anything. */
    private void load(ServerPlayer player) {
        java.nio.file.Path file = playerFile(player);
        if (!java.nio.file.Files.exists(file)) return;
        try {
            net.minecraft.nbt.CompoundTag tag = net.minecraft.nbt.NbtIo.readCompressed(file, net.minecraft.nbt.NbtAccounter.unlimitedHeap());
            for (net.minecraft.server.level.ServerLevel level : server.getAllLevels()) {
                if (level.dimension().location().toString().equals(tag.getString("Dimension"))) player.setLevel(level);
            }
            player.load(tag);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("Could not read " + file, e);
        }
    }

    /** Writes each online player's data to playerdata/<uuid>.dat in the world folder. */
    public void saveAll() {
        for (ServerPlayer player : players) save(player);
    }

    private void save(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag tag = player.saveWithoutId(new net.minecraft.nbt.CompoundTag());
        tag.putString("Dimension", player.level().dimension().location().toString());
        java.nio.file.Path file = playerFile(player);
        try {
            java.nio.file.Files.createDirectories(file.getParent());
            // Overwrites the file in place, unlike Minecraft, which writes a temporary file and
            // keeps the previous one as a backup.
            net.minecraft.nbt.NbtIo.writeCompressed(tag, file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("Could not write " + file, e);
        }
    }

    /** The server stops: every player is saved and logged out. */
    public void removeAll() {
        for (ServerPlayer player : new ArrayList<>(players)) remove(player);
    }

    /** Logs a player out: {@link PlayerEvent.PlayerLoggedOutEvent}, their data saved, then off the level and the list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /**
     * The dead player comes back: a new player object for the same account (same UUID and connection) takes over
     * from the old one at the overworld spawn, keeping what {@link ServerPlayer#restoreFrom} keeps; then
     * {@link PlayerEvent.PlayerRespawnEvent}.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        old.remove(Entity.RemovalReason.DISCARDED);
        // Always at the overworld spawn, unlike Minecraft, which uses a valid bed or anchor
        // respawn point first.
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getGameProfile());
        fresh.restoreFrom(old, keepAllPlayerData);
        int index = players.indexOf(old);
        if (index >= 0) players.set(index, fresh);
        else players.add(fresh);
        fresh.serverLevel().addFreshEntity(fresh);
        if (old.connection != null) old.connection.respawned(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    /**
     * Ops live in memory only, unlike Minecraft, which keeps them with a permission level in
     * ops.json.
     */
    public void op(GameProfile profile) { ops.add(profile.getId()); }

    public void deop(GameProfile profile) { ops.remove(profile.getId()); }

    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
