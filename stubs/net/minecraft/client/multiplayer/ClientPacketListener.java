// Stand-in for Minecraft's ClientPacketListener, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.jetbrains.annotations.Nullable;

/**
 * The client's end of the in-memory connection to the integrated server. What the server sends arrives here:
 * chat and kicks are shown at once; payloads are decoded and handed to their handlers (work they queue runs on
 * the client's next tick); sounds, particles and damage events run on the client's tick. Each client tick starts
 * by following the server's entities in the player's level: copies made by the entity type's factory, then
 * position, rotation, motion, synched data and removal. The local player's rotation is its own, sent to the server,
 * unless the server changed it.
 */
public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ServerGamePacketListenerImpl server;
    private final Map<Integer, Entity> tracked = new HashMap<>();
    private final Random scatter = new Random();
    private boolean disconnected;
    private boolean loggedIn;
    /** The player's rotation as the server last had it: a change on the server since then is its own (a teleport). */
    private float serverYRot, serverXRot;

    public ClientPacketListener(Minecraft minecraft, ServerGamePacketListenerImpl server) {
        this.minecraft = minecraft;
        this.server = server;
        minecraft.setConnection(this);
    }

    // ---- server to client ----

    /**
     * The server placed the player (login, respawn or change of dimension): the client gets a new local player (same id
     * and UUID), in the level it has when the dimension is the same after a respawn, else in a new level (the old one
     * is unloaded first on a change of dimension).
     */
    public void handleLogin(ServerPlayer serverPlayer) {
        ClientLevel level = minecraft.level;
        boolean loggedInBefore = loggedIn;
        boolean keepLevel = loggedIn && level != null && level.dimension().equals(serverPlayer.level().dimension());
        loggedIn = true;
        if (keepLevel) {
            if (minecraft.player != null) level.removeEntity(minecraft.player.getId(), Entity.RemovalReason.DISCARDED);
        } else {
            if (loggedInBefore && level != null) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.LevelEvent.Unload(level));
            level = new ClientLevel(minecraft, serverPlayer.level().dimension());
            tracked.clear();
        }
        LocalPlayer local = new LocalPlayer(level, serverPlayer.getGameProfile());
        local.setId(serverPlayer.getId());
        minecraft.level = level;
        minecraft.player = local;
        minecraft.particleEngine.setLevel(level);
        tracked.put(local.getId(), serverPlayer);
        copyData(serverPlayer, local);
        follow(serverPlayer, local);
        serverYRot = serverPlayer.getYRot();
        serverXRot = serverPlayer.getXRot();
        local.setOldPosAndRot();
        level.addEntity(local);
    }

    /** A packet from the server. */
    public void handle(Packet<?> packet) {
        if (disconnected) return;
        if (packet instanceof ClientboundSystemChatPacket chat) {
            // Chat shows a message with line breaks as several lines.
            for (String line : Minecraft.plain(chat.content().getString()).split("\n")) minecraft.print((chat.overlay() ? "[actionbar] " : "[chat] ") + line);
        } else if (packet instanceof ClientboundSoundPacket sound) {
            minecraft.tell(() -> minecraft.getSoundManager().play(new SimpleSoundInstance(sound.getSound().value().getLocation(),
                    sound.getSource(), sound.getVolume(), sound.getPitch(), RandomSource.create(sound.getSeed()), false, 0,
                    SoundInstance.Attenuation.LINEAR, sound.getX(), sound.getY(), sound.getZ(), false)));
        } else if (packet instanceof net.minecraft.network.protocol.game.ClientboundBossEventPacket boss) {
            minecraft.print("[bossbar] " + Minecraft.plain(boss.name().getString()) + (boss.remove() ? " hidden" : " shown"));
        } else if (packet instanceof ClientboundLevelParticlesPacket particles) {
            minecraft.tell(() -> addParticles(particles));
        }
    }

    /** Payload bytes from the server: decoded and handled now, with the local player as the context's player. */
    public void handlePayload(ClientboundCustomPayloadPacket packet, FriendlyByteBuf bytes) {
        if (disconnected || minecraft.player == null) return;
        NetworkRegistry.receive(packet.payload().type().id(), bytes, true, minecraft.player, minecraft::tell);
    }

    /** An entity on the server took damage: its copy hears of it on the client's tick. */
    public void handleDamageEvent(int entityId, DamageSource source) {
        if (disconnected) return;
        minecraft.tell(() -> {
            Entity copy = minecraft.level == null ? null : minecraft.level.getEntity(entityId);
            if (copy != null) copy.handleDamageEvent(source);
        });
    }

    /** The server dropped the player: the client shows why and leaves its level (unloaded, as on quitting). */
    public void handleDisconnect(Component reason) {
        if (disconnected) return;
        disconnected = true;
        minecraft.print("[kick] " + reason.getString());
        if (minecraft.level != null) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.LevelEvent.Unload(minecraft.level));
        minecraft.level = null;
        minecraft.player = null;
    }

    public boolean isDisconnected() { return disconnected; }

    private void addParticles(ClientboundLevelParticlesPacket p) {
        if (minecraft.level == null) return;
        if (p.count() == 0) {
            double speed = p.maxSpeed();
            minecraft.level.addParticle(p.particle(), p.x(), p.y(), p.z(), p.xDist() * speed, p.yDist() * speed, p.zDist() * speed);
            return;
        }
        for (int i = 0; i < p.count(); i++) {
            minecraft.level.addParticle(p.particle(),
                    p.x() + scatter.nextGaussian() * p.xDist(), p.y() + scatter.nextGaussian() * p.yDist(), p.z() + scatter.nextGaussian() * p.zDist(),
                    scatter.nextGaussian() * p.maxSpeed(), scatter.nextGaussian() * p.maxSpeed(), scatter.nextGaussian() * p.maxSpeed());
        }
    }

    // ---- client to server ----

    /** Sends a payload to the server: encoded here, decoded there, handled with the player's ServerPlayer. */
    public void send(ServerboundCustomPayloadPacket packet) {
        if (disconnected) return;
        FriendlyByteBuf bytes = NetworkRegistry.encode(packet.payload(), false);
        ServerPlayer player = serverPlayer();
        if (player == null) return;
        // Hands the bytes to the server's handlers in this same process, unlike Minecraft, which
        // sends them over the connection.
        NetworkRegistry.receive(packet.payload().type().id(), bytes, false, player, player.server::tell);
    }

    @Nullable
    private ServerPlayer serverPlayer() {
        return server.player.server.getPlayerList().getPlayer(server.player.getUUID());
    }

    // ---- entity tracking ----

    /** Brings the client level in line with the server level the player is in; run at the start of each client tick. */
    public void tick() {
        if (disconnected) return;
        ServerPlayer serverPlayer = serverPlayer();
        if (serverPlayer == null) return;
        if (minecraft.level == null || minecraft.player == null
                || !minecraft.level.dimension().equals(serverPlayer.level().dimension())
                || minecraft.player.getId() != serverPlayer.getId()) {
            handleLogin(serverPlayer); // respawn or change of dimension: a new level and a new local player
        }
        followPlayer(serverPlayer, minecraft.player);
        if (serverPlayer.getYRot() == serverYRot && serverPlayer.getXRot() == serverXRot) {
            // The view is the client's own: it reaches the server as the movement packets carry it (else the client takes the server's).
            serverPlayer.setYRot(minecraft.player.getYRot());
            serverPlayer.setXRot(minecraft.player.getXRot());
        }
        serverYRot = serverPlayer.getYRot();
        serverXRot = serverPlayer.getXRot();
        ClientLevel level = minecraft.level;
        ServerLevel serverLevel = serverPlayer.serverLevel();
        level.setGameTime(serverLevel.getGameTime());
        Map<Integer, Entity> seen = new HashMap<>();
        // Reads the server level's entities directly, unlike Minecraft, whose client learns of
        // entities only through packets.
        for (Entity entity : serverLevel.getAllEntities()) {
            seen.put(entity.getId(), entity);
            Entity copy = level.getEntity(entity.getId());
            if (copy == null) {
                copy = createCopy(entity, level);
                if (copy == null) continue;
                follow(entity, copy);
                copy.setOldPosAndRot();
                level.addEntity(copy);
                tracked.put(entity.getId(), entity);
                continue;
            }
            follow(entity, copy);
        }
        for (Integer id : List.copyOf(tracked.keySet())) {
            if (!seen.containsKey(id)) {
                tracked.remove(id);
                level.removeEntity(id, Entity.RemovalReason.DISCARDED);
            }
        }
    }

    /** What the server tells only the player's own client: their inventory and their permission level. */
    private static void followPlayer(ServerPlayer serverPlayer, LocalPlayer local) {
        local.setPermissionLevel(serverPlayer.server.getProfilePermissions(serverPlayer.getGameProfile()));
        var from = serverPlayer.getInventory();
        var to = local.getInventory();
        // Copies every slot each tick, unlike Minecraft, whose client gets only the slots the
        // server sends.
        for (int slot = 0; slot < from.getContainerSize(); slot++) to.setItem(slot, from.getItem(slot).copy());
        to.selected = from.selected;
    }

    @Nullable
    private static Entity createCopy(Entity entity, ClientLevel level) {
        Entity copy = entity instanceof Player player ? new RemotePlayer(level, player.getGameProfile()) : entity.getType().create(level);
        if (copy == null) return null;
        copy.setId(entity.getId());
        copy.setUUID(entity.getUUID());
        copyData(entity, copy);
        return copy;
    }

    /** What a new watcher gets: every synched value that differs from its default. */
    private static void copyData(Entity entity, Entity copy) {
        List<SynchedEntityData.DataValue<?>> values = entity.getEntityData().getNonDefaultValues();
        entity.getEntityData().packDirty();
        if (values != null) copy.getEntityData().assignValues(values);
    }

    /** Position, rotation, motion and changed synched data of the server entity, onto its copy. */
    private static void follow(Entity entity, Entity copy) {
        copy.setPos(entity.getX(), entity.getY(), entity.getZ());
        copy.setYRot(entity.getYRot());
        copy.setXRot(entity.getXRot());
        copy.setYHeadRot(entity.getYHeadRot());
        if (entity instanceof LivingEntity living && copy instanceof LivingEntity livingCopy) livingCopy.yBodyRot = living.yBodyRot;
        copy.setDeltaMovement(entity.getDeltaMovement());
        List<SynchedEntityData.DataValue<?>> changed = entity.getEntityData().packDirty();
        if (changed != null) copy.getEntityData().assignValues(changed);
    }
}
