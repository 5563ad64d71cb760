/*
 * Draws, after particles each frame, four spiralling strands of violet strips around each player
 * within 64 blocks of the local player whose shield is on. For each such player, renderVortex
 * computes every strand point into the shared STREAM_POINTS array, adding seeded jitter to inner
 * points. drawStreams then reads the array back twice, as a wide faint outer pass and a thin
 * bright inner pass, through drawBillboardSegment. The spin follows interpolated game time, but
 * the jitter seed changes only once per tick, so the jitter pattern holds within a tick and jumps
 * at tick boundaries. All vertices go into one buffer, which is flushed once after the loop.
 */
package com.obvolix.client.render;

import com.obvolix.client.ability.ClientAbilityState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Shield aura — a vortex of violet lightning streams spiralling upward
 * around every nearby player whose shield is active.
 *
 * Each stream is a jittered helix that widens from the feet to the top;
 * the whole vortex spins over time and the jitter is reseeded every tick.
 */
public final class ShieldLightningRenderer {

    private ShieldLightningRenderer() {}

    /**
     * There are STREAMS helix strands, each split into SEGMENTS_PER_STREAM segments and so
     * SEGMENTS_PER_STREAM + 1 points.
     */
    private static final int STREAMS = 4;
    private static final int SEGMENTS_PER_STREAM = 18;

    /**
     * Each strand rises HEIGHT blocks from FEET_OFFSET, ending 2.35 blocks above the player's
     * position, while its radius widens from RADIUS_MIN to RADIUS_MAX.
     */
    private static final float HEIGHT = 2.4f;
    private static final float FEET_OFFSET = -0.05f;
    private static final float RADIUS_MAX = 1.4f;
    private static final float RADIUS_MIN = 0.55f;
    /**
     * Turns a strand makes around the player from bottom to top, on top of the spin over time.
     */
    private static final float HELIX_TURNS = 1.5f;
    private static final float SPIN_REV_PER_SECOND = 1.6f;
    /**
     * Largest radial, sideways and vertical offset, in blocks, given to inner points.
     */
    private static final float SEGMENT_JITTER = 0.06f;

    /**
     * Half-widths, as in drawBillboardSegment: an outer strip is 0.15 blocks across.
     */
    private static final float OUTER_WIDTH = 0.075f;
    private static final float INNER_WIDTH = 0.022f;

    private static final float TAU = (float) (Math.PI * 2.0);

    private static final float[] OUTER_COLOR = {0.75f, 0.30f, 1.00f};
    private static final float[] INNER_COLOR = {1.00f, 0.85f, 1.00f};

    /**
     * Multiplied by the tick number when the jitter seed is built.
     */
    private static final long JITTER_SEED_SALT = -7046029254386353131L;

    /** No-op; nothing is cached between frames. */
    public static void clear() {}

    /** Reused per-player scratch: xyz of every stream point, stream-major. */
    private static final double[] STREAM_POINTS = new double[STREAMS * (SEGMENTS_PER_STREAM + 1) * 3];
    /**
     * STREAM_POINTS holds 4 × 19 × 3 = 228 doubles, refilled by renderVortex for each player and
     * read by drawStreams before the next player overwrites it. The single generator is reseeded
     * before every strand, so its output depends only on the seed.
     */
    private static final RandomSource JITTER_RNG = RandomSource.create(0L);

    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        Camera camera = mc.gameRenderer.getMainCamera();
        Vec3 cam = camera.getPosition();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Kept in double precision, which the spin calculation relies on to drop whole turns
        // accurately.
        double gameTickF = mc.level.getGameTime() + partialTick;

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        poseStack.pushPose();
        poseStack.translate(-cam.x, -cam.y, -cam.z);
        Matrix4f matrix = poseStack.last().pose();

        VertexConsumer vc = buffers.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);
        boolean drewAny = false;

        for (Player player : mc.level.players()) {
            // Only players within 64 blocks of the local player.
            if (player.distanceToSqr(mc.player) > 4096.0 || !isShieldActive(player)) continue;
            renderVortex(vc, matrix, cam, player, partialTick, gameTickF);
            drewAny = true;
        }

        poseStack.popPose();

        if (drewAny) {
            buffers.endBatch(ObvolixRenderTypes.LIGHTNING_TRAIL);
        }
    }

    /**
     * The local player's state comes from its own flag. Any other player counts as shielded only
     * if its UUID is in the remote set.
     */
    private static boolean isShieldActive(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && player.getUUID().equals(mc.player.getUUID())) {
            return ClientAbilityState.shieldActive;
        }
        return ClientAbilityState.remoteShieldActivePlayers.contains(player.getUUID());
    }

    private static void renderVortex(VertexConsumer vc, Matrix4f matrix, Vec3 cam, Player player,
                                     float partialTick, double gameTickF) {
        // Interpolated between ticks so the vortex follows the player smoothly.
        Vec3 base = player.getPosition(partialTick);
        // The angle is ticks / 20 to give seconds, times revolutions per second, times TAU. At 20
        // ticks that is 1.6 * TAU radians, or 1.6 turns per second. Whole turns are dropped in
        // double first, so the float angle stays small however large the game time grows.
        float spinRadians = (float) (gameTickF / 20.0 * SPIN_REV_PER_SECOND % 1.0) * TAU;
        // Jitter changes once per tick and differs per player.
        long uuidLow = player.getUUID().getLeastSignificantBits();
        // Multiplication binds tighter than XOR, so the tick number is scaled by the salt before
        // being mixed with the UUID's low bits. Every frame within one tick gets the same seed,
        // and so the same jitter.
        long jitterSeed = uuidLow ^ Mth.floor(gameTickF) * JITTER_SEED_SALT;

        for (int s = 0; s < STREAMS; s++) {
            // Strands start a quarter turn apart: 0, PI/2, PI and 3PI/2.
            float streamPhase = TAU * s / STREAMS;
            RandomSource rng = JITTER_RNG;
            // Each strand gets its own seed offset. Three values are drawn per inner point, in a
            // fixed order, so changing that order changes the pattern.
            rng.setSeed(jitterSeed + 2654435769L * s);
            for (int i = 0; i <= SEGMENTS_PER_STREAM; i++) {
                float t = i / (float) SEGMENTS_PER_STREAM;
                // Example: i = 9 gives t = 0.5, radius 0.975, height 1.15 above the feet, and 0.75
                // of a turn past the strand's starting angle.
                float radius = Mth.lerp(t, RADIUS_MIN, RADIUS_MAX);
                float theta = streamPhase + spinRadians + t * HELIX_TURNS * TAU;
                double dx = Mth.cos(theta) * radius;
                double dz = Mth.sin(theta) * radius;
                double dy = FEET_OFFSET + t * HEIGHT;
                // End points stay on the clean helix; inner points get jittered.
                if (i > 0 && i < SEGMENTS_PER_STREAM) {
                    // jr is a radial offset within ±0.06. jt is divided by the radius so the shift
                    // along the circle is also about ±0.06 blocks; since the radius is at least
                    // 0.55, the 0.1 floor never applies.
                    double jr = (rng.nextDouble() - 0.5) * 2.0 * SEGMENT_JITTER;
                    double jt = (rng.nextDouble() - 0.5) * 2.0 * SEGMENT_JITTER / Math.max(0.1, radius);
                    float thetaJ = theta + (float) jt;
                    float radJ = radius + (float) jr;
                    dx = Mth.cos(thetaJ) * radJ;
                    dz = Mth.sin(thetaJ) * radJ;
                    dy += (rng.nextDouble() - 0.5) * 2.0 * SEGMENT_JITTER;
                }
                // Strand-major layout: point i of strand s starts at index (s * 19 + i) * 3.
                int base3 = (s * (SEGMENTS_PER_STREAM + 1) + i) * 3;
                STREAM_POINTS[base3] = base.x + dx;
                STREAM_POINTS[base3 + 1] = base.y + dy;
                STREAM_POINTS[base3 + 2] = base.z + dz;
            }
        }

        // The wide faint outer pass is drawn first, then the thin bright core over it.
        drawStreams(vc, matrix, cam, OUTER_COLOR, OUTER_WIDTH, 0.55f);
        drawStreams(vc, matrix, cam, INNER_COLOR, INNER_WIDTH, 0.95f);
    }

    private static void drawStreams(VertexConsumer vc, Matrix4f matrix, Vec3 cam,
                                    float[] rgb, float width, float baseAlpha) {
        int stride = SEGMENTS_PER_STREAM + 1;
        for (int s = 0; s < STREAMS; s++) {
            // Joins each point to the next within one strand. The bound stops before the last
            // point, so no segment links one strand's top to the next strand's bottom.
            for (int i = 0; i < stride - 1; i++) {
                int a = (s * stride + i) * 3;
                int b = a + 3;
                drawBillboardSegment(vc, matrix, cam,
                        STREAM_POINTS[a], STREAM_POINTS[a + 1], STREAM_POINTS[a + 2],
                        STREAM_POINTS[b], STREAM_POINTS[b + 1], STREAM_POINTS[b + 2],
                        rgb, baseAlpha, width);
            }
        }
    }

    /**
     * Emits a strip of half-width width around the segment, turned towards the camera and drawn
     * for both facings.
     */
    private static void drawBillboardSegment(VertexConsumer vc, Matrix4f matrix, Vec3 cam,
                                             double fromX, double fromY, double fromZ,
                                             double toX, double toY, double toZ,
                                             float[] color, float alpha, float width) {
        double dirX = toX - fromX;
        double dirY = toY - fromY;
        double dirZ = toZ - fromZ;
        double dirLenSq = dirX * dirX + dirY * dirY + dirZ * dirZ;
        // Coincident points give no direction, so the segment is dropped.
        if (dirLenSq < 1e-8) return;

        double midX = (fromX + toX) * 0.5;
        double midY = (fromY + toY) * 0.5;
        double midZ = (fromZ + toZ) * 0.5;

        double tcX = cam.x - midX;
        double tcY = cam.y - midY;
        double tcZ = cam.z - midZ;

        // The cross product of the segment direction and the midpoint-to-camera vector gives a
        // sideways axis perpendicular to both, so the strip's face turns towards the viewer.
        double sideX = dirY * tcZ - dirZ * tcY;
        double sideY = dirZ * tcX - dirX * tcZ;
        double sideZ = dirX * tcY - dirY * tcX;
        double lenSq = sideX * sideX + sideY * sideY + sideZ * sideZ;
        if (lenSq < 1e-6) {
            // Camera lies on the segment's line — pick a horizontal
            // perpendicular to dir to avoid a zero side vector.
            sideX = -dirZ;
            sideY = 0;
            sideZ = dirX;
            lenSq = sideX * sideX + sideZ * sideZ;
            // A segment along the vertical axis also zeroes the horizontal fallback, so the X axis
            // is used.
            if (lenSq < 1e-6) {
                sideX = 1;
                sideY = 0;
                sideZ = 0;
                lenSq = 1;
            }
        }
        // Normalises side and scales it to width, so each edge lies width blocks from the centre
        // line.
        double inv = width / Math.sqrt(lenSq);
        sideX *= inv;
        sideY *= inv;
        sideZ *= inv;

        float r = color[0], g = color[1], b = color[2];
        float fx1 = (float) (fromX + sideX), fy1 = (float) (fromY + sideY), fz1 = (float) (fromZ + sideZ);
        float fx2 = (float) (fromX - sideX), fy2 = (float) (fromY - sideY), fz2 = (float) (fromZ - sideZ);
        float tx1 = (float) (toX + sideX),   ty1 = (float) (toY + sideY),   tz1 = (float) (toZ + sideZ);
        float tx2 = (float) (toX - sideX),   ty2 = (float) (toY - sideY),   tz2 = (float) (toZ - sideZ);

        // Two quads — front-face + back-face — so the strip is visible from
        // any camera side regardless of cull direction.
        vc.addVertex(matrix, fx1, fy1, fz1).setColor(r, g, b, alpha);
        vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alpha);

        vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx2, ty2, tz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alpha);

        // This repeats the first two triangles with their winding reversed, covering the opposite
        // facing.
        vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alpha);
        vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, fx1, fy1, fz1).setColor(r, g, b, alpha);

        vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx2, ty2, tz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alpha);
    }
}
