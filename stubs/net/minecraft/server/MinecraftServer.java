// Stand-in for Minecraft's MinecraftServer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * The integrated server: overworld, nether and end, the player list, the command tree and the world folder.
 * It also is the console's command source (what it is told goes to the log).
 */
public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path worldPath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private final Thread serverThread;
    private final Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        this.serverThread = Thread.currentThread();
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        this.playerList = new PlayerList(this);
        this.commands = new Commands(new CommandBuildContext() { });
    }

    public PlayerList getPlayerList() { return playerList; }

    @Nullable public GameProfileCache getProfileCache() { return profileCache; }

    public Commands getCommands() { return commands; }

    public Scoreboard getScoreboard() { return scoreboard; }

    /**
     * Empty here, unlike the game, which returns the server's loaded registries.
     */
    public RegistryAccess.Frozen registryAccess() { return RegistryAccess.EMPTY; }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    @Nullable public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public int getTickCount() { return tickCount; }

    /** The world as last saved: each level's game time and entities (saved data is read when first asked for). */
    public void loadLevels() {
        for (ServerLevel level : levels.values()) level.load();
    }

    /** Saves the world: every player's data, then each level (saved data, game time, entities). */
    public void saveEverything() {
        playerList.saveAll();
        for (ServerLevel level : levels.values()) level.save();
    }

    /**
     * Stops as the game does: {@link ServerStoppingEvent}, the players saved and logged out, the levels saved and
     * unloaded ({@link LevelEvent.Unload} each).
     */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        for (ServerLevel level : levels.values()) {
            level.save();
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
    }

    /** One server tick: game time, then each level's entities (players among them), then the queued work. */
    public void tickServer() {
        tickCount++;
        overworld().advanceTime();
        for (ServerLevel level : levels.values()) level.tickEntities();
        runAllTasks();
    }

    public Path getWorldPath(LevelResource resource) { return worldPath.resolve(resource.getId()); }

    /** Operators get level 4, everyone else 0. */
    public int getProfilePermissions(GameProfile profile) {
        // Every operator gets 4 here; the game gives the level stored in the operator's own entry.
        return playerList.isOp(profile) ? 4 : 0;
    }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    /** Runs the task now when called on the server thread, else queues it for the server to run. */
    public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else tell(task);
    }

    /** Queues the task for the server to run with its other pending tasks. */
    public void tell(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    /** Runs the tasks queued from other threads. */
    public void runAllTasks() {
        Runnable task;
        while ((task = pollTask()) != null) task.run();
    }

    @Nullable
    private Runnable pollTask() {
        synchronized (pendingTasks) {
            return pendingTasks.poll();
        }
    }

    /** The console's source: full permissions, at the world spawn (the origin, on the ground). */
    public CommandSourceStack createCommandSourceStack() {
        // The position is always the origin at ground level here; the game uses the overworld's
        // shared spawn point.
        ServerLevel overworld = overworld();
        return new CommandSourceStack(this, new Vec3(0, Level.GROUND_LEVEL, 0), Vec2.ZERO, overworld, 4, "Server",
                Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component component) { LOGGER.info(component.getString()); }

    @Override public boolean acceptsSuccess() { return true; }

    @Override public boolean acceptsFailure() { return true; }

    @Override public boolean shouldInformAdmins() { return true; }
}
