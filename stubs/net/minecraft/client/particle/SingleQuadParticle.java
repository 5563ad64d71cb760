// Stand-in for Minecraft's SingleQuadParticle, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A particle drawn as one camera-facing square of side 2 * quadSize. */
public abstract class SingleQuadParticle extends Particle {
    protected float quadSize;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        float px = (float) (Mth.lerp(partialTicks, xo, x) - cam.x);
        float py = (float) (Mth.lerp(partialTicks, yo, y) - cam.y);
        float pz = (float) (Mth.lerp(partialTicks, zo, z) - cam.z);
        Quaternionf rot = new Quaternionf(camera.rotation());
        if (roll != 0.0F) rot.rotateZ(Mth.lerp(partialTicks, oRoll, roll));
        float size = getQuadSize(partialTicks);
        // Unless a subclass overrides getLightColor, this is the fixed open-sky value of this
        // stub's Particle, unlike Minecraft, which reads the level's light at the particle's
        // position.
        int light = getLightColor(partialTicks);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        float[][] uv = {{getU1(), getV1()}, {getU1(), getV0()}, {getU0(), getV0()}, {getU0(), getV1()}};
        for (int i = 0; i < 4; i++) {
            Vector3f v = new Vector3f(corners[i][0], corners[i][1], 0.0F).rotate(rot).mul(size).add(px, py, pz);
            buffer.addVertex(v.x(), v.y(), v.z()).setUv(uv[i][0], uv[i][1]).setColor(rCol, gCol, bCol, alpha).setLight(light);
        }
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    protected abstract float getU0();

    protected abstract float getU1();

    protected abstract float getV0();

    protected abstract float getV1();
}
