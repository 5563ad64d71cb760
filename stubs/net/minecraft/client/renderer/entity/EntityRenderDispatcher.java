// Stand-in for Minecraft's EntityRenderDispatcher, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final EntityModelSet entityModels;
    private final Font font;
    @Nullable public Camera camera;
    @Nullable public Entity crosshairPickEntity;
    @Nullable private Level level;
    private Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher(EntityModelSet entityModels, Font font) {
        this.entityModels = entityModels;
        this.font = font;
    }

    /** Called each frame before entities are drawn, with the camera they are seen from. */
    public void prepare(Level level, Camera camera, @Nullable Entity crosshairPickEntity) {
        this.level = level;
        this.camera = camera;
        this.crosshairPickEntity = crosshairPickEntity;
        this.cameraOrientation = new Quaternionf(camera.rotation());
    }

    /** The camera's rotation: applied to a pose, it turns a flat quad to face along the view. */
    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public Font getFont() {
        return font;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }
}
