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

    /**
     * Particles reach players through the host's connection, which the stand-in does not model yet;
     * nothing is sent, so no player is counted.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        return 0;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance,
                                                             double x, double y, double z, int count,
                                                             double dx, double dy, double dz, double speed) {
        return false;
    }
}
