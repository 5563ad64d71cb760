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
        if (instance == null) new Minecraft();
        return instance;
    }

    /** Closes the open screen (calling {@code removed()}) and opens {@code screen}, laid out for the window. */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One client tick: {@link ClientTickEvent.Pre}, the level's entities, the screen, particles and sounds, then {@link ClientTickEvent.Post}. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) level.tickEntities();
        if (screen != null) screen.tick();
        particleEngine.tick();
        soundManager.tick(isPaused());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Singleplayer pauses while a pausing screen is open. */
    public boolean isPaused() {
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
}
