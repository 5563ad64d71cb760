package com.obvolix.client.fx;

import com.obvolix.client.fx.impl.BeamFx;
import com.obvolix.client.fx.impl.BurstFx;
import com.obvolix.client.fx.impl.CloudFx;
import com.obvolix.client.fx.impl.FlameFx;
import com.obvolix.client.fx.impl.HitFlashFx;
import com.obvolix.client.fx.impl.NukeCoreFx;
import com.obvolix.client.fx.impl.NukeEmberFx;
import com.obvolix.client.fx.impl.NukeFlashFx;
import com.obvolix.client.fx.impl.NukeRingFx;
import com.obvolix.client.fx.impl.RiftFx;
import com.obvolix.client.fx.impl.RuneFx;
import com.obvolix.client.fx.impl.SmokeFx;
import com.obvolix.client.fx.impl.SparkFx;
import com.obvolix.client.fx.impl.WispFx;
import com.obvolix.client.render.ObvolixRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Client-side owner of every live {@link ObvolixFx}: ticks them, drops the dead
 * ones and draws the rest after particles, in world coordinates with a
 * camera-relative pose. Also holds the shared billboard helpers the effects draw with.
 */
public final class ObvolixFxEngine {

    /**
     * Holds only static state and helpers; there are no instances.
     */
    private ObvolixFxEngine() {}

    /** Past this many live effects new ones are dropped, so a packet flood can't stall a frame. */
    private static final int MAX_LIVE = 4096;

    /** Tints the mod already uses: cyan/purple light trails, hammer gold; blue for electric sparks. */
    private static final float[] CYAN = {0.40f, 0.95f, 1.00f};
    private static final float[] PURPLE = {0.75f, 0.35f, 1.00f};
    private static final float[] GOLD = {1.00f, 0.92f, 0.55f};
    private static final float[] BLUE = {0.45f, 0.65f, 1.00f};

    /**
     * Effects tick and draw in insertion order, so later spawns are drawn after earlier ones in
     * the shared buffer.
     */
    private static final List<ObvolixFx> LIVE = new ArrayList<>();
    private static final RandomSource RNG = RandomSource.create();

    /** Builds the effect for {@code type}. For NUKE_RING, {@code vel.x} carries the ring radius. */
    public static ObvolixFx create(FxType type, Vec3 pos, Vec3 vel) {
        // A switch expression over the enum with no default, so adding an FxType without a case
        // here fails to compile.
        return switch (type) {
            case SMOKE -> new SmokeFx(pos, vel);
            case FLAME_CYAN -> new FlameFx(pos, vel, CYAN[0], CYAN[1], CYAN[2]);
            case FLAME_PURPLE -> new FlameFx(pos, vel, PURPLE[0], PURPLE[1], PURPLE[2]);
            case SPARK_BLUE -> new SparkFx(pos, vel, BLUE[0], BLUE[1], BLUE[2]);
            case SPARK_GOLD -> new SparkFx(pos, vel, GOLD[0], GOLD[1], GOLD[2]);
            case SPARK_WHITE -> new SparkFx(pos, vel, 1f, 1f, 1f);
            case RUNE -> new RuneFx(pos, vel);
            case BEAM -> new BeamFx(pos, vel);
            case BURST -> new BurstFx(pos, vel);
            case CLOUD -> new CloudFx(pos, vel);
            case HIT_FLASH -> new HitFlashFx(pos, vel);
            case NUKE_CORE -> new NukeCoreFx(pos, vel);
            case NUKE_FLASH -> new NukeFlashFx(pos, vel);
            case NUKE_RING -> new NukeRingFx(pos, vel);
            case NUKE_EMBER -> new NukeEmberFx(pos, vel);
            case RIFT -> new RiftFx(pos, vel);
            case WISP -> new WispFx(pos, vel);
        };
    }

    public static void spawn(ObvolixFx fx) {
        // A null effect is ignored. At the cap the newcomer is discarded; existing effects are
        // never evicted to make room.
        if (fx != null && LIVE.size() < MAX_LIVE) LIVE.add(fx);
    }

    /**
     * Spawns {@code count} effects, each offset up to {@code spread} on every axis; the
     * velocity is the motion plus a small random part that grows with the spread.
     */
    public static void spawnBurst(FxType type, double x, double y, double z,
                                  double mx, double my, double mz, int count, float spread) {
        // Velocity jitter is 5% of the position spread. For example, spread 2 gives positions
        // within ±2 and velocities within ±0.1 of the motion on each axis. Spread 0 puts every
        // copy at the exact point with the exact motion; a count of 0 or less spawns nothing.
        double kick = spread * 0.05;
        for (int i = 0; i < count; i++) {
            Vec3 pos = new Vec3(x + jitter(spread), y + jitter(spread), z + jitter(spread));
            Vec3 vel = new Vec3(mx + jitter(kick), my + jitter(kick), mz + jitter(kick));
            spawn(create(type, pos, vel));
        }
    }

    /**
     * Uniform in [-range, range).
     */
    private static double jitter(double range) {
        return (RNG.nextDouble() * 2.0 - 1.0) * range;
    }

    /**
     * Drops every effect at once without a final tick.
     */
    public static void clear() {
        LIVE.clear();
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        // Tick and death test happen in one pass, so an effect that dies on this tick is removed
        // before it is ever drawn again.
        LIVE.removeIf(fx -> {
            fx.tick();
            return fx.isDead();
        });
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage; drawing happens only in the after-particles stage, and
        // not at all when nothing is live.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || LIVE.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        PoseStack poseStack = event.getPoseStack();

        // Push and pop keep the camera translation from leaking into later renderers that share
        // this stack.
        poseStack.pushPose();
        // Effects emit world coordinates, so the stack is shifted by the camera position.
        poseStack.translate(-cam.x, -cam.y, -cam.z);
        Matrix4f matrix = poseStack.last().pose();

        // Every effect writes into this one trail buffer unless it swaps buffers itself.
        VertexConsumer vc = buffers.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);
        for (ObvolixFx fx : LIVE) {
            fx.render(vc, matrix, cam, partialTick);
            // RiftFx opens and ends its own textured buffer, which retires this one; take it again.
            if (fx instanceof RiftFx) vc = buffers.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);
        }

        poseStack.popPose();
        // Flushed after the pose is popped, so the trail geometry is drawn in this stage rather
        // than at a later batch flush.
        buffers.endBatch(ObvolixRenderTypes.LIGHTNING_TRAIL);
    }

    /**
     * Camera-facing disc as a fan of {@code segments} triangles: full alpha at the
     * centre, fading to transparent at the rim.
     */
    public static void emitSoftDisc(VertexConsumer vc, Matrix4f matrix, Vec3 cam, Vec3 center,
                                    float radius, int segments,
                                    float r, float g, float b, float a) {
        Vec3[] basis = cameraBasis(cam, center);
        // A camera on the centre, a non-positive radius or fewer than 3 segments draws nothing.
        if (basis == null || radius <= 0f || segments < 3) return;
        Vec3 right = basis[0].scale(radius), up = basis[1].scale(radius);
        float cx = (float) center.x, cy = (float) center.y, cz = (float) center.z;
        // The fan starts at angle 0 on the right edge and the loop runs i = 1..segments, so the
        // last rim point lands back at 2π and closes the disc. For example, 8 segments make 8
        // triangles and 24 vertices.
        float px = cx + (float) right.x, py = cy + (float) right.y, pz = cz + (float) right.z;
        for (int i = 1; i <= segments; i++) {
            double ang = Math.PI * 2.0 * i / segments;
            double cos = Math.cos(ang), sin = Math.sin(ang);
            float qx = (float) (cx + right.x * cos + up.x * sin);
            float qy = (float) (cy + right.y * cos + up.y * sin);
            float qz = (float) (cz + right.z * cos + up.z * sin);
            // Angles grow from right towards up, so each triangle is wound towards the viewer.
            vc.addVertex(matrix, cx, cy, cz).setColor(r, g, b, a);
            vc.addVertex(matrix, px, py, pz).setColor(r, g, b, 0f);
            vc.addVertex(matrix, qx, qy, qz).setColor(r, g, b, 0f);
            px = qx; py = qy; pz = qz;
        }
    }

    /** Camera-facing square of half-extent {@code size}, as two triangles of one colour. */
    public static void emitBillboardQuad(VertexConsumer vc, Matrix4f matrix, Vec3 cam, Vec3 center,
                                         float size, float r, float g, float b, float a) {
        Vec3[] basis = cameraBasis(cam, center);
        // A camera on the centre or a non-positive size draws nothing.
        if (basis == null || size <= 0f) return;
        Vec3 right = basis[0].scale(size), up = basis[1].scale(size);
        Vec3 p1 = center.subtract(right).subtract(up);
        Vec3 p2 = center.add(right).subtract(up);
        Vec3 p3 = center.add(right).add(up);
        Vec3 p4 = center.subtract(right).add(up);
        // Triangles p1-p2-p3 and p1-p3-p4 share the diagonal p1-p3 and have the same winding,
        // giving 6 vertices per quad.
        vertex(vc, matrix, p1, r, g, b, a);
        vertex(vc, matrix, p2, r, g, b, a);
        vertex(vc, matrix, p3, r, g, b, a);
        vertex(vc, matrix, p1, r, g, b, a);
        vertex(vc, matrix, p3, r, g, b, a);
        vertex(vc, matrix, p4, r, g, b, a);
    }

    private static void vertex(VertexConsumer vc, Matrix4f matrix, Vec3 p,
                               float r, float g, float b, float a) {
        // Writes position and colour only, with no texture, normal or light data.
        vc.addVertex(matrix, (float) p.x, (float) p.y, (float) p.z).setColor(r, g, b, a);
    }

    /**
     * Unit right/up vectors of the plane facing the camera at {@code center} (right x up
     * points at the camera), or null when the camera sits on the centre.
     */
    private static Vec3[] cameraBasis(Vec3 cam, Vec3 center) {
        Vec3 toCam = cam.subtract(center);
        // A squared distance below 1e-6 means the camera is within 0.001 blocks of the centre,
        // where no facing direction exists.
        if (toCam.lengthSqr() < 1.0E-6) return null;
        Vec3 right = toCam.cross(new Vec3(0.0, 1.0, 0.0));
        // Looking straight up or down leaves no cross product with world up; X is used instead.
        if (right.lengthSqr() < 1.0E-6) right = new Vec3(1.0, 0.0, 0.0);
        right = right.normalize();
        // toCam is not unit length, so the result is normalised again. This order makes right × up
        // point back at the camera.
        Vec3 up = toCam.cross(right).normalize();
        return new Vec3[]{right, up};
    }
}
