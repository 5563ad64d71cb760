// Stand-in for Minecraft's WalkAnimationState, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void setSpeed(float speed) { this.speed = speed; }

    public void update(float targetSpeed, float factor) {
        speedOld = speed;
        speed += (targetSpeed - speed) * factor;
        position += speed;
    }

    public float speed() { return speed; }
    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
    public float position() { return position; }
    public float position(float partialTick) { return position - speed * (1.0F - partialTick); }
}
