// Stand-in for Minecraft's BossEvent, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** A boss bar: name, progress, colour, style and its screen effects. */
public abstract class BossEvent {
    /**
     * Only PURPLE and PROGRESS exist in this stub; Minecraft's enums also hold the other bar
     * colours and the notched overlays.
     */
    public enum BossBarColor { PURPLE }

    public enum BossBarOverlay { PROGRESS }

    private final UUID id;
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen;
    protected boolean createWorldFog;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public UUID getId() { return id; }
    public Component getName() { return name; }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public BossBarColor getColor() { return color; }
    public BossBarOverlay getOverlay() { return overlay; }
    public boolean shouldDarkenScreen() { return darkenScreen; }
    public void setDarkenScreen(boolean darkenScreen) { this.darkenScreen = darkenScreen; }
    public boolean shouldCreateWorldFog() { return createWorldFog; }
    public void setCreateWorldFog(boolean createWorldFog) { this.createWorldFog = createWorldFog; }
}
