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

    public ServerPlayer player;
    private final MinecraftServer server;
    private boolean disconnected;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    /** The client at the other end: only the local player has one; other players' packets are encoded and dropped. */
    @org.jetbrains.annotations.Nullable private net.minecraft.client.multiplayer.ClientPacketListener client;

    public void setClient(net.minecraft.client.multiplayer.ClientPacketListener client) { this.client = client; }

    /** The player respawned as a new player object: the connection now serves it, and the client logs it in afresh. */
    public void respawned(ServerPlayer fresh) {
        player = fresh;
        fresh.connection = this;
        if (client != null) client.handleLogin(fresh);
    }

    /** Sends a packet over the in-memory connection; mod payloads are encoded with their registered codec on the way. */
    public void send(Packet<?> packet) {
        if (disconnected) return;
        if (packet instanceof net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket custom) {
            net.minecraft.network.FriendlyByteBuf bytes = net.neoforged.neoforge.network.registration.NetworkRegistry.encode(custom.payload(), true);
            if (client != null) client.handlePayload(custom, bytes);
        } else if (client != null) {
            client.handle(packet);
        }
    }

    /** The entity took damage (the game's damage-event packet); the client's copy hears of it. */
    public void sendDamageEvent(net.minecraft.world.entity.Entity entity, net.minecraft.world.damagesource.DamageSource source) {
        if (!disconnected && client != null) client.handleDamageEvent(entity.getId(), source);
    }

    /** Kicks the player (their client shows the reason); the server handles the lost connection with its next queued tasks. */
    public void disconnect(Component reason) {
        if (disconnected) return;
        if (client != null) client.handleDisconnect(reason);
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
