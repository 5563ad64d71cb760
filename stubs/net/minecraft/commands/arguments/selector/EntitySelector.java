// Stand-in for Minecraft's EntitySelector, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.BiPredicate;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** What an entity argument names: a player name, a UUID, or an @-selector with its options. */
public class EntitySelector {
    public static final int INFINITE = Integer.MAX_VALUE;

    public enum Order { ARBITRARY, NEAREST, FURTHEST, RANDOM }

    private final int maxResults;
    private final boolean includesEntities;
    private final boolean worldLimited;
    private final BiPredicate<Entity, Vec3> predicate;
    private final Order order;
    private final boolean currentEntity;
    @Nullable private final String playerName;
    @Nullable private final UUID entityUUID;
    private final boolean usesSelector;

    public EntitySelector(int maxResults, boolean includesEntities, boolean worldLimited, BiPredicate<Entity, Vec3> predicate,
                          Order order, boolean currentEntity, @Nullable String playerName, @Nullable UUID entityUUID,
                          boolean usesSelector) {
        this.maxResults = maxResults;
        this.includesEntities = includesEntities;
        this.worldLimited = worldLimited;
        this.predicate = predicate;
        this.order = order;
        this.currentEntity = currentEntity;
        this.playerName = playerName;
        this.entityUUID = entityUUID;
        this.usesSelector = usesSelector;
    }

    public int getMaxResults() { return maxResults; }
    public boolean includesEntities() { return includesEntities; }
    public boolean isSelfSelector() { return currentEntity; }
    public boolean isWorldLimited() { return worldLimited; }
    public boolean usesSelector() { return usesSelector; }

    private void checkPermissions(CommandSourceStack source) throws CommandSyntaxException {
        if (usesSelector && !source.hasPermission(2)) throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.create();
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        List<? extends Entity> found = findEntities(source);
        if (found.isEmpty()) throw EntityArgument.NO_ENTITIES_FOUND.create();
        if (found.size() > 1) throw EntityArgument.ERROR_NOT_SINGLE_ENTITY.create();
        return found.get(0);
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        if (!includesEntities) return findPlayers(source);
        if (playerName != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(playerName);
            return player == null ? List.of() : List.of(player);
        }
        if (entityUUID != null) {
            for (ServerLevel level : source.getServer().getAllLevels()) {
                Entity entity = level.getEntity(entityUUID);
                if (entity != null) return List.of(entity);
            }
            return List.of();
        }
        // The search point is always the source's position here; Minecraft first applies any x, y
        // or z selector options to it, and this parser never reads them.
        Vec3 pos = source.getPosition();
        if (currentEntity) {
            Entity self = source.getEntity();
            return self != null && predicate.test(self, pos) ? List.of(self) : List.of();
        }
        List<Entity> found = new ArrayList<>();
        Iterable<ServerLevel> levels = worldLimited ? List.of(source.getLevel()) : source.getServer().getAllLevels();
        for (ServerLevel level : levels) {
            for (Entity entity : level.getAllEntities()) {
                if (predicate.test(entity, pos)) found.add(entity);
            }
        }
        return sortAndLimit(pos, found);
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        List<ServerPlayer> found = findPlayers(source);
        if (found.size() != 1) throw EntityArgument.NO_PLAYERS_FOUND.create();
        return found.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        if (playerName != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(playerName);
            return player == null ? List.of() : List.of(player);
        }
        if (entityUUID != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayer(entityUUID);
            return player == null ? List.of() : List.of(player);
        }
        Vec3 pos = source.getPosition();
        if (currentEntity) {
            return source.getEntity() instanceof ServerPlayer self && predicate.test(self, pos) ? List.of(self) : List.of();
        }
        List<ServerPlayer> found = new ArrayList<>();
        List<ServerPlayer> candidates = worldLimited ? source.getLevel().players() : source.getServer().getPlayerList().getPlayers();
        for (ServerPlayer player : candidates) {
            if (predicate.test(player, pos)) found.add(player);
        }
        return sortAndLimit(pos, found);
    }

    private <T extends Entity> List<T> sortAndLimit(Vec3 pos, List<T> found) {
        switch (order) {
            case NEAREST -> found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(pos)));
            case FURTHEST -> found.sort(Comparator.<T>comparingDouble(e -> e.distanceToSqr(pos)).reversed());
            case RANDOM -> Collections.shuffle(found);
            case ARBITRARY -> { }
        }
        return found.size() > maxResults ? new ArrayList<>(found.subList(0, maxResults)) : found;
    }
}
