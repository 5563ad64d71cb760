// Stand-in for Minecraft's ServerLevel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import org.jetbrains.annotations.Nullable;

/** A level on the server. All three share the overworld's game time. Chunks are always loaded. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Set<Long> forcedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dimensionFolder().resolve("data"), server.registryAccess());
    }

    /** The world folder for the overworld, DIM-1 for the nether, DIM1 for the end. */
    private Path dimensionFolder() {
        Path root = server.getWorldPath(new LevelResource("."));
        if (OVERWORLD.equals(dimension())) return root;
        if (NETHER.equals(dimension())) return root.resolve("DIM-1");
        if (END.equals(dimension())) return root.resolve("DIM1");
        return root.resolve("dimensions").resolve(dimension().location().getNamespace()).resolve(dimension().location().getPath());
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public long getGameTime() {
        ServerLevel overworld = server.overworld();
        return overworld == null || overworld == this ? gameTime : overworld.getGameTime();
    }

    @Override
    public Scoreboard getScoreboard() { return server.getScoreboard(); }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** Saves the level: its saved data, its game time (the overworld's level.dat), and its entities but players. */
    public void save() {
        dataStorage.save();
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (Entity entity : entitySnapshot()) {
            if (entity instanceof net.minecraft.world.entity.player.Player) continue;
            net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            if (id == null || !entity.save(tag)) continue; // unregistered types could not be made again on load
            tag.putString("id", id.toString());
            list.add(tag);
        }
        net.minecraft.nbt.CompoundTag root = new net.minecraft.nbt.CompoundTag();
        root.put("Entities", list);
        try {
            java.nio.file.Files.createDirectories(dimensionFolder());
            net.minecraft.nbt.NbtIo.writeCompressed(root, dimensionFolder().resolve("entities.dat"));
            if (OVERWORLD.equals(dimension())) {
                net.minecraft.nbt.CompoundTag levelDat = new net.minecraft.nbt.CompoundTag();
                levelDat.putLong("Time", gameTime);
                net.minecraft.nbt.NbtIo.writeCompressed(levelDat, dimensionFolder().resolve("level.dat"));
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("Could not save " + dimension().location(), e);
        }
    }

    /** Reads back what {@link #save} wrote: the game time, and each entity made by its type's id and loaded from its tag. */
    public void load() {
        try {
            Path levelDat = dimensionFolder().resolve("level.dat");
            if (OVERWORLD.equals(dimension()) && java.nio.file.Files.exists(levelDat)) {
                gameTime = net.minecraft.nbt.NbtIo.readCompressed(levelDat, net.minecraft.nbt.NbtAccounter.unlimitedHeap()).getLong("Time");
            }
            Path file = dimensionFolder().resolve("entities.dat");
            if (!java.nio.file.Files.exists(file)) return;
            net.minecraft.nbt.ListTag list = net.minecraft.nbt.NbtIo.readCompressed(file, net.minecraft.nbt.NbtAccounter.unlimitedHeap()).getList("Entities", 10);
            for (int i = 0; i < list.size(); i++) {
                net.minecraft.nbt.CompoundTag tag = list.getCompound(i);
                net.minecraft.world.entity.EntityType<?> type = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE
                        .get(net.minecraft.resources.ResourceLocation.parse(tag.getString("id")));
                Entity entity = type == null ? null : type.create(this);
                if (entity == null) continue;
                entity.load(tag);
                addFreshEntity(entity);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("Could not load " + dimension().location(), e);
        }
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> found = new ArrayList<>();
        for (Entity entity : entitySnapshot()) {
            if (entity instanceof ServerPlayer player) found.add(player);
        }
        return found;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : entitySnapshot()) {
            if (entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() { return entitySnapshot(); }

    /** Marks a chunk as forced (or not); chunks never unload here, so only the mark is kept. */
    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
        long key = ChunkPos.asLong(chunkX, chunkZ);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    /** Particles for every player in this level within 32 blocks; the number of players they were sent to. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : players()) {
            if (sendParticles(player, type, false, x, y, z, count, dx, dy, dz, speed)) sent++;
        }
        return sent;
    }

    /** Particles for one player in this level, if within 32 blocks (512 when {@code longDistance}). */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance,
                                                             double x, double y, double z, int count,
                                                             double dx, double dy, double dz, double speed) {
        if (player.level() != this || player.connection == null) return false;
        double range = longDistance ? 512.0 : 32.0;
        if (player.distanceToSqr(x, y, z) >= range * range) return false;
        player.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(type, longDistance, x, y, z,
                (float) dx, (float) dy, (float) dz, (float) speed, count));
        return true;
    }

    /** A sound heard by every player in this level within its range (16 blocks, times the volume above 1), but {@code except}. */
    @Override
    public void playSound(@Nullable net.minecraft.world.entity.player.Player except, double x, double y, double z,
                          net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        long seed = getRandom().nextLong();
        for (ServerPlayer player : players()) {
            if (player == except || player.connection == null || player.distanceToSqr(x, y, z) >= range * range) continue;
            player.connection.send(new net.minecraft.network.protocol.game.ClientboundSoundPacket(
                    net.minecraft.core.Holder.direct(sound), source, x, y, z, volume, pitch, seed));
        }
    }

    /** Tells the clients that see the entity that it took damage. */
    @Override
    public void broadcastDamageEvent(Entity entity, net.minecraft.world.damagesource.DamageSource source) {
        // Every player in this level is told, however far off; the game tells only the players
        // tracking the entity.
        for (ServerPlayer player : players()) {
            if (player.connection != null) player.connection.sendDamageEvent(entity, source);
        }
    }
}
