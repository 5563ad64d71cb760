// Stand-in for Minecraft's Camera, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    /** Distance the third-person camera keeps behind the viewed entity. */
    private static final float THIRD_PERSON_DISTANCE = 4.0F;

    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private float roll;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);
    private boolean detached;

    /** Places the camera at the entity's interpolated eyes; a detached camera backs off behind (or in front). */
    public void setup(Level level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
        setPosition(entity.getEyePosition(partialTick));
        // Minecraft also turns and lifts a sleeping entity's camera to face its bed; this stub
        // does not.
        if (detached) {
            if (mirrored) setRotation(yRot + 180.0F, -xRot);
            move(-getMaxZoom(THIRD_PERSON_DISTANCE), 0.0F, 0.0F);
        }
    }

    /** Moves along the view axes: forwards by {@code zoom}, up by {@code dy}, left by {@code dx}. */
    protected void move(float zoom, float dy, float dx) {
        Vector3f offset = new Vector3f(forwards).mul(zoom)
                .add(new Vector3f(up).mul(dy))
                .add(new Vector3f(left).mul(dx));
        setPosition(position.add(offset.x(), offset.y(), offset.z()));
    }

    /**
     * How far the camera may back off from its position, up to {@code maxZoom}: blocks are not
     * modelled here apart from the flat ground, so only the ground top (Level.GROUND_LEVEL) stops it.
     */
    private float getMaxZoom(float maxZoom) {
        // Minecraft instead clips eight short rays against the blocks; here only the ground
        // counts.
        double groundTop = Level.GROUND_LEVEL;
        double backY = -forwards.y();
        if (backY < 0 && position.y > groundTop) {
            double toGround = (position.y - groundTop) / -backY;
            // Keep a tenth of a block clear of the ground, as the camera's near plane would.
            return (float) Math.max(0.0, Math.min(maxZoom, toGround - 0.1));
        }
        return maxZoom;
    }

    protected void setRotation(float yRot, float xRot) {
        setRotation(yRot, xRot, 0.0F);
    }

    protected void setRotation(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
        // Yaw 0 looks towards +Z; positive pitch looks down; roll turns about the view axis.
        rotation.identity().rotateY((float) Math.toRadians(-yRot)).rotateX((float) Math.toRadians(xRot))
                .rotateZ((float) Math.toRadians(roll));
        // The forward vector of a camera with yaw 0 is +Z; rotating about Y by -yaw sends it to (-sin, 0, cos).
        forwards.set(0.0F, 0.0F, 1.0F).rotate(rotation);
        up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        left.set(1.0F, 0.0F, 0.0F).rotate(rotation);
    }

    /** The angles the frame's ComputeCameraAngles listeners left (NeoForge's hook); roll turns about the view axis. */
    public void setAnglesInternal(float yaw, float pitch, float roll) {
        setRotation(yaw, pitch, roll);
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getRoll() {
        return roll;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isDetached() {
        return detached;
    }
}
