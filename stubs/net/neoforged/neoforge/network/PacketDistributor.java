// Stand-in for NeoForge's PacketDistributor, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Sends payloads to their targets over the players' connections (each payload goes through its codec there).
 * Every player in an entity's level tracks it: the stand-in's levels are small and always loaded.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client to the server; an error when the client is not connected. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) throw new IllegalStateException("Cannot send " + payload.type().id() + ": not connected to a server");
        connection.send(new ServerboundCustomPayloadPacket(payload));
        for (CustomPacketPayload p : payloads) connection.send(new ServerboundCustomPayloadPacket(p));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player.connection == null) return;
        player.connection.send(new ClientboundCustomPayloadPacket(payload));
        // Extra payloads go out as separate packets here, where NeoForge sends them together in
        // one bundle packet.
        for (CustomPacketPayload p : payloads) player.connection.send(new ClientboundCustomPayloadPacket(p));
    }

    /** Everyone tracking the entity (every player in its level), the entity itself among them when it is a player. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
        for (ServerPlayer player : level.players()) sendToPlayer(player, payload, payloads);
    }
}
