// Stand-in for Minecraft's Minecraft, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;

import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/** The client: what it shows (level, player, screen) and the parts that draw and play. */
public class Minecraft {
    private static Minecraft instance;

    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Window window = new Window(854, 480, 2);
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final SoundManager soundManager = new SoundManager(options);
    private final MusicManager musicManager = new MusicManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels, font);

    public Minecraft() {
        instance = this;
    }

    /** The running client; one is made on first use. */
    public static Minecraft getInstance() {
        // Minecraft never builds one here; it returns the client made at startup.
        if (instance == null) new Minecraft();
        return instance;
    }

    /** Closes the open screen (calling {@code removed()}) and opens {@code screen}, laid out for the window. */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
            print("[screen] " + plain(this.screen.getTitle().getString()) + " closed");
        }
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            print("[screen] " + plain(screen.getTitle().getString()) + " opened");
            for (var child : screen.children()) print("[screen]   " + describe(child));
            // What its first frame writes besides the widgets' own labels.
            var shown = new net.minecraft.client.gui.GuiGraphics(this, renderBuffers.bufferSource());
            screen.render(shown, 0, 0, 0.0F);
            var labels = screen.children().stream().map(c -> c instanceof net.minecraft.client.gui.components.AbstractWidget w
                    ? plain(w.getMessage().getString()) : "").toList();
            for (var drawn : shown.drawnStrings()) {
                if (!labels.contains(plain(drawn.text()))) print("[screen]   text \"" + plain(drawn.text()) + "\"");
            }
        }
    }

    /** One widget as the player sees it: its kind, its text and where it is. */
    public static String describe(net.minecraft.client.gui.components.events.GuiEventListener child) {
        if (!(child instanceof net.minecraft.client.gui.components.AbstractWidget w)) return child.getClass().getSimpleName();
        String kind = w instanceof net.minecraft.client.gui.components.Button ? "button"
                : w instanceof net.minecraft.client.gui.components.EditBox ? "text field"
                : w instanceof net.minecraft.client.gui.components.AbstractSliderButton ? "slider" : "widget";
        String text = w instanceof net.minecraft.client.gui.components.EditBox box ? box.getValue() : plain(w.getMessage().getString());
        return kind + " \"" + text + "\" at " + w.getX() + "," + w.getY() + " " + w.getWidth() + "x" + w.getHeight();
    }

    public static String plain(String text) {
        return net.minecraft.ChatFormatting.stripFormatting(text);
    }

    /** One client tick: {@link ClientTickEvent.Pre}, the level's entities, the screen, particles and sounds, then {@link ClientTickEvent.Post}. */
    public void tick() {
        if (connection != null) connection.tick();
        runAllTasks();
        while (options.keyTogglePerspective.consumeClick()) options.setCameraType(options.getCameraType().cycle());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) level.tickEntities();
        if (screen != null) screen.tick();
        particleEngine.tick();
        soundManager.tick(isPaused());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Singleplayer pauses while a pausing screen is open. */
    public boolean isPaused() {
        // Unlike Minecraft, multiplayer and LAN worlds pause too.
        return screen != null && screen.isPauseScreen();
    }

    public DeltaTracker.Timer getTimer() {
        return timer;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** The HUD with the GUI layers registered in RegisterGuiLayersEvent. */
    public final net.minecraft.client.gui.Gui gui = new net.minecraft.client.gui.Gui(this);

    /** One rendered frame after a tick: the level and GUI as they stand at the tick's end (partial tick 1). */
    public void renderFrame() {
        timer.advanceFrame(1.0F);
        gameRenderer.render(timer);
    }

    // ---- the connection, the main thread's queue and what the player reads ----
    @Nullable private net.minecraft.client.multiplayer.ClientPacketListener connection;
    private final java.util.Queue<Runnable> pendingTasks = new java.util.ArrayDeque<>();
    private final java.util.List<String> printed = new java.util.ArrayList<>();

    @Nullable
    public net.minecraft.client.multiplayer.ClientPacketListener getConnection() {
        return connection;
    }

    public void setConnection(@Nullable net.minecraft.client.multiplayer.ClientPacketListener connection) {
        this.connection = connection;
    }

    /** Queues work for the client's main thread: it runs at the start of the next client tick. */
    public void tell(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    private void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (pendingTasks) {
                task = pendingTasks.poll();
            }
            if (task == null) return;
            task.run();
        }
    }

    /** A line the player sees as text (chat, action bar, kick...), tagged: printed on standard output and kept. */
    public void print(String taggedLine) {
        printed.add(taggedLine);
        System.out.println(taggedLine);
    }

    /** Every tagged line shown so far, in order. */
    public java.util.List<String> printed() {
        return java.util.Collections.unmodifiableList(printed);
    }
}
