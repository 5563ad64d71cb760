// Stand-in for Minecraft's Level, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import org.jetbrains.annotations.Nullable;

/**
 * A world: its entities, its game time, and its blocks. The world is flat: every block below
 * {@link #GROUND_LEVEL} (down to the build floor) is solid ground, everything above is air.
 */
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    /** Top surface of the ground: blocks with y below this are solid. */
    public static final int GROUND_LEVEL = 64;

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final Scoreboard scoreboard = new Scoreboard();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public long getGameTime() { return gameTime; }

    public void advanceTime() { gameTime++; }

    public RandomSource getRandom() { return random; }

    /** The server this level runs on; null on the client. */
    @Nullable public MinecraftServer getServer() { return null; }

    public DamageSources damageSources() { return damageSources; }

    public Scoreboard getScoreboard() { return scoreboard; }

    // ---- blocks ----

    @Override
    public int getMinBuildHeight() { return OVERWORLD.equals(dimension) ? -64 : 0; }

    @Override
    public int getMaxBuildHeight() { return OVERWORLD.equals(dimension) ? 320 : 256; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, unlike Minecraft, which gives void air
        // there.
        boolean ground = pos.getY() < GROUND_LEVEL && pos.getY() >= getMinBuildHeight();
        return (ground ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /** The flat world's blocks cannot be changed, so nothing is destroyed. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return false; }

    /**
     * Traces the ray through the flat world: a ray starting inside the ground hits at once (from inside), a ray
     * from above hits the ground's top face where it crosses it; anything else misses.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        BlockPos start = BlockPos.containing(from);
        if (!getBlockState(start).isAir() && delta.lengthSqr() >= 1.0E-7) {
            Vec3 inside = from.add(delta.scale(0.001));
            return new BlockHitResult(inside, Direction.getNearest(delta.x, delta.y, delta.z).getOpposite(), start, true);
        }
        if (from.y >= GROUND_LEVEL && to.y < GROUND_LEVEL) {
            double t = (from.y - GROUND_LEVEL) / (from.y - to.y);
            Vec3 hit = new Vec3(from.x + delta.x * t, GROUND_LEVEL, from.z + delta.z * t);
            return new BlockHitResult(hit, Direction.UP, BlockPos.containing(hit.x, GROUND_LEVEL - 1, hit.z), false);
        }
        return BlockHitResult.miss(to, Direction.getNearest(-delta.x, -delta.y, -delta.z), BlockPos.containing(to));
    }

    /** True when the box overlaps no solid block. */
    public boolean noCollision(AABB box) {
        // Only the ground counts here; Minecraft also counts collidable entities such as boats,
        // and the world border.
        return box.minY >= GROUND_LEVEL || box.maxY <= getMinBuildHeight();
    }

    /** One tick of the level's entities: each counts the tick, then runs {@code tick()}; then {@link LevelTickEvent.Post}. */
    public void tickEntities() {
        for (Entity entity : entitySnapshot()) {
            if (entity.isRemoved()) continue;
            entity.setOldPosAndRot();
            entity.tickCount++;
            // Riders are ticked here like any entity; Minecraft ticks them through their vehicle
            // instead.
            entity.tick();
        }
        // No LevelTickEvent.Pre is posted first, unlike NeoForge.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    // ---- entities ----

    /** Adds a new entity to this level; false when it was already removed or its UUID is taken here. */
    public boolean addFreshEntity(Entity entity) {
        // No EntityJoinLevelEvent is posted, unlike NeoForge, where cancelling it keeps the entity
        // out.
        if (entity.isRemoved()) return false;
        for (Entity other : entitySnapshot()) {
            if (other == entity || other.getUUID().equals(entity.getUUID())) return false;
        }
        entities.add(entity);
        return true;
    }

    /** Every entity in the level that has not been removed, in the order they were added. */
    protected List<Entity> entitySnapshot() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entitySnapshot()) {
            if (entity.getId() == id) return entity;
        }
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return getEntities(except, box, e -> !e.isSpectator());
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entitySnapshot()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && filter.test(entity)) found.add(entity);
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        // Spectators are included here; Minecraft's two-argument form leaves them out.
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entitySnapshot()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T cast = type.cast(entity);
                if (filter.test(cast)) found.add(cast);
            }
        }
        return found;
    }

    public List<? extends Player> players() {
        List<Player> found = new ArrayList<>();
        for (Entity entity : entitySnapshot()) {
            if (entity instanceof Player player) found.add(player);
        }
        return found;
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    // ---- effects ----

    /** A sound from the server to the players near it (see ServerLevel); on the client only {@code except} hears it. */
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    /** An entity took damage: the server tells the clients (see ServerLevel); nothing to do elsewhere. */
    public void broadcastDamageEvent(Entity entity, net.minecraft.world.damagesource.DamageSource source) {
    }

    /** Plays a sound on this side only; only a client level has anyone to hear it. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
    }

    /** Adds a particle on this side only; only a client level draws particles. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Minecraft also has BLOCK, TNT and TRIGGER; this stub's explode ignores the choice.
     */
    public enum ExplosionInteraction { NONE, MOB }

    /**
     * Posts {@link ExplosionEvent.Start} (cancelling it stops the blast), then lets the explosion hurt and push
     * the entities around it. Fire and block breaking do not happen in the flat world.
     */
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                             ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (NeoForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion)).isCanceled()) return explosion;
        explosion.explode();
        return explosion;
    }
}
