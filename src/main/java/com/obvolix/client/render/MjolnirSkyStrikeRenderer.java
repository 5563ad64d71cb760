package com.obvolix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/** Mjölnir sky strike: a jagged bolt from a point in the sky down to the impact,
 *  shown for {@link #LIFE_TICKS} ticks. Drawn like {@link LightningTrailRenderer}:
 *  camera-facing strips per segment, a wide yellow glow pass under a thin white core.
 *  The bolt re-forks every {@link #RESHAPE_TICKS} ticks so it flickers while it fades. */
public final class MjolnirSkyStrikeRenderer {

    private MjolnirSkyStrikeRenderer() {}

    private static final int LIFE_TICKS = 10;
    private static final int RESHAPE_TICKS = 2;
    private static final int SEGMENTS = 20;
    /** Sideways jitter of inner points, as a fraction of one segment's length. */
    private static final double JITTER = 0.6;

    private static final float OUTER_WIDTH = 0.45f;
    private static final float INNER_WIDTH = 0.12f;
    private static final float[] OUTER_COLOR = {1.0f, 1.0f, 0.13f};
    private static final float[] INNER_COLOR = {1.0f, 1.0f, 1.0f};

    private record Strike(Vec3 sky, Vec3 impact, long startTick, long seed) {}

    /**
     * Live strikes. Entries leave only in onRenderLevel, so strikes fired while no frame reaches
     * AFTER_PARTICLES stay until one does.
     */
    private static final List<Strike> STRIKES = new ArrayList<>();
    private static final RandomSource RNG = RandomSource.create();
    /** Reseeded per strike and shape step, so a bolt keeps its shape between frames. */
    private static final RandomSource SHAPE_RNG = RandomSource.create(0L);

    public static void fire(Vec3 skyPoint, Vec3 impactPoint) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // startTick is the level's game time, so age is measured on the same clock in
        // onRenderLevel. The seed is drawn once so each strike forks differently.
        STRIKES.add(new Strike(skyPoint, impactPoint, mc.level.getGameTime(), RNG.nextLong()));
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || STRIKES.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // The partial tick makes age fractional, so the fade moves smoothly between game ticks.
        float now = mc.level.getGameTime() + event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Expired strikes go, and so do those from another level's clock (negative age).
        STRIKES.removeIf(s -> now - s.startTick() < 0f || now - s.startTick() >= LIFE_TICKS);
        if (STRIKES.isEmpty()) return;

        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // Vertices are given in world coordinates, so the stack is shifted by the camera position.
        poseStack.translate(-cam.x, -cam.y, -cam.z);
        Matrix4f matrix = poseStack.last().pose();

        VertexConsumer vc = buffers.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);
        for (Strike s : STRIKES) {
            float age = now - s.startTick();
            // Fade runs from 1 at age 0 down toward 0 just before age 10. The glow pass gets 80%
            // of it.
            float fade = 1f - age / LIFE_TICKS;
            // The cast binds to age before the division: age 5.7 gives 5 / 2 = step 2. The shape
            // changes at ages 2, 4, 6 and 8, so there are five shapes over one life.
            Vec3[] points = boltPoints(s, (int) age / RESHAPE_TICKS);
            // The glow is emitted first so the white core lands on top of it. The render type
            // writes no depth, so draw order decides what shows.
            drawBolt(vc, matrix, cam, points, OUTER_WIDTH, OUTER_COLOR, 0.8f * fade);
            drawBolt(vc, matrix, cam, points, INNER_WIDTH, INNER_COLOR, fade);
        }

        poseStack.popPose();
        // Flushing here draws the bolts in this stage instead of at some later batch end.
        buffers.endBatch(ObvolixRenderTypes.LIGHTNING_TRAIL);
    }

    /** Points evenly spaced from sky to impact; inner ones pushed sideways at random,
     *  the two ends stay fixed. */
    private static Vec3[] boltPoints(Strike s, int step) {
        Vec3 span = s.impact().subtract(s.sky());
        Vec3 dir = span.normalize();
        Vec3 sideA = dir.cross(new Vec3(0, 1, 0));
        // A vertical bolt has no cross product with world up; X is used instead.
        if (sideA.lengthSqr() < 1e-6) sideA = new Vec3(1, 0, 0);
        sideA = sideA.normalize();
        // sideB is perpendicular to both dir and sideA, so the two jitter axes span the plane
        // across the bolt.
        Vec3 sideB = dir.cross(sideA).normalize();
        // For example, a 60-block bolt has 3-block segments, which gives up to ±1.8 blocks of
        // jitter on each side axis.
        double amp = span.length() / SEGMENTS * JITTER;

        // The step is mixed into the seed so each shape step gives a new fork, while every frame
        // in the same step repeats it.
        SHAPE_RNG.setSeed(s.seed() + 2654435769L * step);
        Vec3[] points = new Vec3[SEGMENTS + 1];
        // SEGMENTS + 1 points make SEGMENTS segments. Index 0 is the sky point and the last index
        // is the impact.
        for (int i = 0; i <= SEGMENTS; i++) {
            Vec3 p = s.sky().add(span.scale(i / (double) SEGMENTS));
            if (i > 0 && i < SEGMENTS) {
                p = p.add(sideA.scale((SHAPE_RNG.nextDouble() - 0.5) * 2.0 * amp))
                     .add(sideB.scale((SHAPE_RNG.nextDouble() - 0.5) * 2.0 * amp));
            }
            points[i] = p;
        }
        return points;
    }

    private static void drawBolt(VertexConsumer vc, Matrix4f matrix, Vec3 cam, Vec3[] points,
                                 float width, float[] color, float alpha) {
        for (int i = 0; i + 1 < points.length; i++) {
            drawSegment(vc, matrix, cam, points[i], points[i + 1], width, color, alpha);
        }
    }

    /** Strip of half-width {@code width} along from→to, turned to face the camera,
     *  emitted with both windings. */
    private static void drawSegment(VertexConsumer vc, Matrix4f matrix, Vec3 cam, Vec3 from, Vec3 to,
                                    float width, float[] color, float alpha) {
        Vec3 dir = to.subtract(from);
        // A zero-length segment has no direction to build a strip from.
        if (dir.lengthSqr() < 1e-8) return;
        // The side vector is perpendicular to the segment and to the line toward the camera, so
        // the strip faces the viewer.
        Vec3 side = dir.cross(cam.subtract(from.add(to).scale(0.5)));
        // This fallback is for when the camera lies on the segment's line.
        if (side.lengthSqr() < 1e-6) side = dir.cross(new Vec3(0, 1, 0));
        if (side.lengthSqr() < 1e-6) side = new Vec3(1, 0, 0);
        side = side.normalize().scale(width);

        Vec3[] quad = {from.add(side), from.subtract(side), to.subtract(side), to.add(side)};
        // The first six indices are two triangles. The last six are the same triangles reversed,
        // so the strip shows from either side.
        int[] order = {0, 1, 2, 0, 2, 3, 2, 1, 0, 3, 2, 0};
        for (int k : order) {
            Vec3 p = quad[k];
            vc.addVertex(matrix, (float) p.x, (float) p.y, (float) p.z).setColor(color[0], color[1], color[2], alpha);
        }
    }
}
