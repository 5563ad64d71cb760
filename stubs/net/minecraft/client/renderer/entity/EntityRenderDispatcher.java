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

    // ---- the renderers, built from the providers registered in EntityRenderersEvent.RegisterRenderers ----
    private final java.util.Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers = new java.util.LinkedHashMap<>();
    @Nullable private EntityRenderer<net.minecraft.world.entity.player.Player> playerRenderer;

    /** Builds one renderer per registered provider, and the player renderer, with a context of this dispatcher. */
    public void createRenderers(java.util.Map<net.minecraft.world.entity.EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, entityModels, font);
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        // Minecraft keeps one player renderer per skin model; this stub uses one for every player.
        playerRenderer = new net.minecraft.client.renderer.entity.player.PlayerRenderer(context);
    }

    /** The renderer of the entity's type (players: the player renderer), or null when none was registered. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof net.minecraft.world.entity.player.Player) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** Draws the entity with its renderer, its origin at (x, y, z) relative to the camera. False when it has no renderer. */
    public <T extends Entity> boolean render(T entity, double x, double y, double z, float yaw, float partialTick,
                                             com.mojang.blaze3d.vertex.PoseStack poseStack,
                                             net.minecraft.client.renderer.MultiBufferSource buffers, int packedLight) {
        // Minecraft also applies the render offset and draws shadow, fire and hitboxes here; this
        // stub only translates and delegates.
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) return false;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
        return true;
    }
}
