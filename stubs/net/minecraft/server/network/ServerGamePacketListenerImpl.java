// Stand-in for Minecraft's ServerGamePacketListenerImpl, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.network;

import com.mojang.logging.LogUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.slf4j.Logger;

/** A player's connection on the server side. */
public class ServerGamePacketListenerImpl {
    private static final Logger LOGGER = LogUtils.getLogger();

    public final ServerPlayer player;
    private final MinecraftServer server;
    private boolean disconnected;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    /** Packets travel over the in-memory connection, which the stand-in does not model yet. */
    public void send(Packet<?> packet) {
    }

    /** Kicks the player; the server handles the lost connection with its next queued tasks. */
    public void disconnect(Component reason) {
        if (disconnected) return;
        disconnected = true;
        server.tell(() -> onDisconnect(reason));
    }

    /** Logs the loss, tells everyone the player left and takes them off the server. */
    public void onDisconnect(Component reason) {
        LOGGER.info("{} lost connection: {}", player.getGameProfile().getName(), reason.getString());
        server.getPlayerList().broadcastSystemMessage(
                Component.literal(player.getGameProfile().getName() + " left the game").withStyle(ChatFormatting.YELLOW), false);
        server.getPlayerList().remove(player);
    }
}
