package com.obvolix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/** Volumetric lightning trail following active players. Each trail is a sequence of
 *  "nodes" recorded from the player's position whenever they've moved far enough.
 *  Each render draws a fixed number of bolt rows stacked over the player's height
 *  along the node polyline, in two passes per row: a wide yellow billboard strip for
 *  the glow, and a thin white strip on top for the core highlight.
 *
 *  Node thinning: a new node is created only if the player has moved more than
 *  0.2 blocks since the last node; the queue keeps at most {@link #MAX_NODES} nodes. */
public class LightningTrailRenderer {

    /**
     * Tracks 10 nodes and 6 rows, so each layer draws at most 9 segments per row, or 54 segments.
     */
    private static final int MAX_NODES = 10;
    private static final int BOLT_COUNT = 6;

    /** Player hitbox dimensions the bolt rows are spread over. */
    private static final float PLAYER_WIDTH = 0.6f;
    private static final float PLAYER_HEIGHT = 1.8f;

    /** Vertical spacing between consecutive rows, starting at the feet. */
    private static final float BOLT_ROW_HEIGHT = PLAYER_HEIGHT / BOLT_COUNT;

    /** Maximum random Y offset per row. Smaller = tighter wave. */
    private static final float BOLT_Y_JITTER = 0.425f;

    private static final float OUTER_WIDTH = 0.090f;  // bright yellow body glow
    private static final float INNER_WIDTH = 0.025f;  // thin white core

    private static final float[] OUTER_COLOR = {1.0f, 1.0f, 0.13f};
    private static final float[] INNER_COLOR = {1.0f, 1.0f, 1.0f};

    /**
     * Static state touched only from the render and tick paths. Players that become inactive are
     * dropped here, and again during render.
     */
    private static final Map<UUID, Deque<TrailNode>> playerTrails = new HashMap<>();
    private static final Set<UUID> activePlayers = new HashSet<>();

    /** Re-used PRNG for per-node wave generation. Deterministic from (player UUID, position)
     *  so a node's shape is stable but differs from node to node. */
    private static final RandomSource NODE_RNG = RandomSource.create(0L);

    /** A single sample in the trail, frozen in-world once recorded. The {@code xOff/yOff/zOff}
     *  arrays hold the per-row random offsets from the player's position at capture time. */
    private static final class TrailNode {
        final Vec3 pos;
        final float[] xOff = new float[BOLT_COUNT];
        final float[] yOff = new float[BOLT_COUNT];
        final float[] zOff = new float[BOLT_COUNT];

        TrailNode(Vec3 pos, RandomSource rng) {
            this.pos = pos;
            float halfWidth = PLAYER_WIDTH * 0.5f;
            for (int i = 0; i < BOLT_COUNT; i++) {
                // Cross-section random (within player's footprint).
                xOff[i] = (rng.nextFloat() * PLAYER_WIDTH) - halfWidth;
                zOff[i] = (rng.nextFloat() * PLAYER_WIDTH) - halfWidth;
                // Vertical wave: random offset up to BOLT_Y_JITTER above the row's base.
                yOff[i] = rng.nextFloat() * BOLT_Y_JITTER;
            }
        }
    }

    public static void setPlayerActive(UUID playerUUID, boolean active) {
        if (active) {
            activePlayers.add(playerUUID);
        } else {
            activePlayers.remove(playerUUID);
            playerTrails.remove(playerUUID);
        }
    }

    public static void clear() {
        activePlayers.clear();
        playerTrails.clear();
    }

    /** Records a new node for an active player only when far enough from the previous one,
     *  then trims the trail to MAX_NODES. */
    public static void updateTrailFromPosition(UUID playerUUID, Vec3 position) {
        if (!activePlayers.contains(playerUUID)) return;
        Deque<TrailNode> trail = playerTrails.computeIfAbsent(playerUUID, k -> new ArrayDeque<>());

        // 0.04 is 0.2 squared, the minimum distance before a new node is added.
        if (trail.isEmpty() || trail.getLast().pos.distanceToSqr(position) > 0.04) {
            // Seed per-node from (player UUID + position) so nodes don't all share identical bolt
            // shapes.
            NODE_RNG.setSeed((playerUUID.getMostSignificantBits() ^ playerUUID.getLeastSignificantBits()
                    ^ Double.doubleToLongBits(position.x)) ^ Long.rotateLeft(Double.doubleToLongBits(position.z), 21));
            trail.addLast(new TrailNode(position, NODE_RNG));
        }
        while (trail.size() > MAX_NODES) trail.removeFirst();
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        if (!activePlayers.isEmpty()) {
            // Drops trails for players that were deactivated without a call to setPlayerActive.
            playerTrails.keySet().retainAll(activePlayers);
        } else if (!playerTrails.isEmpty()) {
            playerTrails.clear();
        }
        if (playerTrails.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        Camera camera = mc.gameRenderer.getMainCamera();
        Vec3 cam = camera.getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        PoseStack poseStack = event.getPoseStack();

        poseStack.pushPose();
        // Vertices are given in world coordinates, so the stack is shifted by the camera position.
        poseStack.translate(-cam.x, -cam.y, -cam.z);
        Matrix4f matrix = poseStack.last().pose();

        VertexConsumer vc = buffers.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);
        for (Deque<TrailNode> trail : playerTrails.values()) {
            // A single node can't form a segment.
            if (trail.size() < 2) continue;
            TrailNode[] nodes = trail.toArray(new TrailNode[0]);
            drawTrailLayer(matrix, cam, nodes, vc, OUTER_WIDTH, OUTER_COLOR, 1.0f);
            drawTrailLayer(matrix, cam, nodes, vc, INNER_WIDTH, INNER_COLOR, 0.8f);
        }

        poseStack.popPose();
        // Flushes this render type at once, so the trail is drawn in this stage rather than later.
        buffers.endBatch(ObvolixRenderTypes.LIGHTNING_TRAIL);
    }

    /** Walk the node queue and emit one billboard strip per (row, node-segment), using the
     *  per-row random offsets stored in each node. */
    private static void drawTrailLayer(Matrix4f matrix, Vec3 cam,
                                       TrailNode[] nodes, VertexConsumer vc,
                                       float width, float[] color, float baseAlpha) {
        int last = nodes.length - 1;
        for (int bolt = 0; bolt < BOLT_COUNT; bolt++) {
            float rowBaseY = bolt * BOLT_ROW_HEIGHT;
            for (int i = 0; i < last; i++) {
                TrailNode a = nodes[i];
                TrailNode b = nodes[i + 1];

                // The first segment has an alpha of 1/last and the newest has full baseAlpha. With
                // 10 nodes that runs from 0.11 to 1.0.
                float ageT = (float) (i + 1) / last; // older nodes fade
                float alpha = baseAlpha * ageT;

                // Positions: node position + per-node random offset (cross-section), with the
                // row component added on Y. No look-direction rotation — rows are anchored to
                // world-up.
                Vec3 from = new Vec3(a.pos.x + a.xOff[bolt], a.pos.y + rowBaseY + a.yOff[bolt], a.pos.z + a.zOff[bolt]);
                Vec3 to = new Vec3(b.pos.x + b.xOff[bolt], b.pos.y + rowBaseY + b.yOff[bolt], b.pos.z + b.zOff[bolt]);

                drawBillboardSegment(vc, matrix, cam, from, to, color, alpha, width);
            }
        }
    }

    private static void drawBillboardSegment(VertexConsumer vc, Matrix4f matrix, Vec3 cam,
                                             Vec3 from, Vec3 to, float[] color, float alpha, float width) {
        Vec3 dir = to.subtract(from);
        // Skips segments of zero length, which can't be normalised.
        if (dir.lengthSqr() < 1e-8) return;

        Vec3 mid = from.add(to).scale(0.5);
        Vec3 toCamera = cam.subtract(mid);
        Vec3 side = dir.cross(toCamera);
        // When the segment points at the camera the cross product collapses, so world-up is tried,
        // then the X axis.
        if (side.lengthSqr() < 1e-6) {
            side = dir.cross(new Vec3(0, 1, 0));
            if (side.lengthSqr() < 1e-6) side = new Vec3(1, 0, 0);
        }
        // Width is a half-width, so the strip is twice this wide.
        side = side.normalize().scale(width);

        float r = color[0], g = color[1], b = color[2];

        float fx1 = (float)(from.x + side.x), fy1 = (float)(from.y + side.y), fz1 = (float)(from.z + side.z);
        float fx2 = (float)(from.x - side.x), fy2 = (float)(from.y - side.y), fz2 = (float)(from.z - side.z);
        float tx1 = (float)(to.x + side.x),   ty1 = (float)(to.y + side.y),   tz1 = (float)(to.z + side.z);
        float tx2 = (float)(to.x - side.x),   ty2 = (float)(to.y - side.y),   tz2 = (float)(to.z - side.z);

        // Double-faced quad: same vertex set drawn twice with opposite winding so it is
        // visible from both sides.
        // First triangle pair.
        vc.addVertex(matrix, fx1, fy1, fz1).setColor(r, g, b, alpha);
        vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alpha);

        vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx2, ty2, tz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alpha);

        // Second triangle pair: reversed winding.
        vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alpha);
        vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, fx1, fy1, fz1).setColor(r, g, b, alpha);

        vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alpha);
        vc.addVertex(matrix, tx2, ty2, tz2).setColor(r, g, b, alpha);
        vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alpha);
    }
}
