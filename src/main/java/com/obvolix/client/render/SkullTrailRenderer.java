package com.obvolix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Renders an electric trail behind tracked entities. Position samples are
 * pushed in via {@link #pushSample(int, Vec3, int, boolean, int)} and drawn
 * during {@link RenderLevelStageEvent.Stage#AFTER_PARTICLES} as two tapered,
 * camera-facing ribbons (a wide halo and a narrow core) through the last
 * samples.
 *
 * <p><b>Sample storage:</b> {@link HashMap} keyed by entity id. Each entry is
 * an ArrayDeque of {@code TrailNode}s in chronological order.
 *
 * <p><b>Fade-out:</b> once a trail stops receiving samples it fades out over
 * {@link #FADE_OUT_TICKS} ticks and is flushed after
 * {@link #STALE_TICK_THRESHOLD} idle ticks.
 */
public final class SkullTrailRenderer {

  /** Maximum samples we keep per trail. Older nodes roll off. */
  private static final int MAX_NODES = 16;
  /** Squared position distance below which a sample is deduped. */
  private static final double MIN_SAMPLE_DIST_SQR = 0.01;
  /** Number of ticks of fade-out after a trail stops being updated. */
  private static final float FADE_OUT_TICKS = 15.0f;
  /** Trails idle for more than this many ticks are considered stale and flushed. */
  private static final int STALE_TICK_THRESHOLD = 19;

  /** Trail buffers keyed by entity id. */
  private static final Map<Integer, Deque<TrailNode>> trails = new HashMap<>();

  // NODE_SCRATCH is written/read only from onRenderLevel, which runs on the
  // single render thread. If rendering ever moves to a parallel pipeline,
  // switch to ThreadLocal or per-call scratch.
  private static final TrailNode[] NODE_SCRATCH = new TrailNode[MAX_NODES];

  private SkullTrailRenderer() {
  }

  /**
   * Records a trail sample for the given entity. Samples are kept in
   * chronological order; older samples roll off when the deque exceeds
   * {@link #MAX_NODES}.
   */
  public static void pushSample(
      int entityId,
      Vec3 pos,
      int chargeLevel,
      boolean mjolnir,
      int tickNow) {
    // Entries are created lazily on the first sample; the render pass removes a trail once it is
    // empty or stale.
    Deque<TrailNode> trail = trails.computeIfAbsent(entityId, k -> new ArrayDeque<>());
    if (!trail.isEmpty()) {
      TrailNode last = trail.getLast();
      // Moves under 0.1 blocks (squared distance 0.01) would only add zero-length segments, so the
      // newest node is reused instead.
      if (last.pos.distanceToSqr(pos) < MIN_SAMPLE_DIST_SQR) {
        // Near-duplicate position — refresh timestamp but
        // skip re-recording the position.
        last.lastSeenTick = tickNow;
        return;
      }
    }
    trail.addLast(new TrailNode(pos, chargeLevel, mjolnir, tickNow));
    // Each push adds at most one node, so this loop removes at most one; it keeps the size no
    // larger than the 16-slot scratch array that drawTrail fills.
    while (trail.size() > MAX_NODES) {
      trail.removeFirst();
    }
  }

  /**
   * Wipes all trail buffers and the scratch array.
   */
  public static void clear() {
    // Entries in the scratch array would otherwise keep the last drawn nodes reachable after the
    // trails are gone.
    trails.clear();
    Arrays.fill(NODE_SCRATCH, null);
  }

  /**
   * NeoForge {@code RenderLevelStageEvent.AFTER_PARTICLES} handler.
   * Walks the trails map, prunes stale entries and draws each surviving
   * trail as a tapered halo ribbon plus a tapered core ribbon.
   */
  public static void onRenderLevel(RenderLevelStageEvent event) {
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
    if (trails.isEmpty()) return;

    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null) return;

    Camera camera = mc.gameRenderer.getMainCamera();
    Vec3 cam = camera.getPosition();

    float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
    // Fractional tick used for a smooth fade between game ticks; pruning below uses the whole-tick
    // value to match the int timestamps.
    double tickNowF = mc.level.getGameTime() + partialTick;
    // Long mask keeps the tick non-negative when narrowed to int.
    int tickNowInt = (int) (mc.level.getGameTime() & 0x7FFF_FFFFL);

    // Prune empty and stale trails.
    Iterator<Map.Entry<Integer, Deque<TrailNode>>> it = trails.entrySet().iterator();
    // Pruning happens before drawing, so a trail idle for more than 19 ticks is removed even
    // though its fade ended at 15 ticks.
    while (it.hasNext()) {
      Deque<TrailNode> trail = it.next().getValue();
      // Example: a last sample at tick 100 survives through tick 119 and is removed at tick 120.
      if (trail.isEmpty() || tickNowInt - trail.getLast().lastSeenTick > STALE_TICK_THRESHOLD) {
        it.remove();
      }
    }

    // Returning here skips pushing the pose and fetching a buffer when pruning left nothing to
    // draw.
    if (trails.isEmpty()) return;

    MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
    PoseStack poseStack = event.getPoseStack();
    poseStack.pushPose();
    // Vertices are emitted in world coordinates, so the pose is shifted by the camera position to
    // make them camera-relative.
    poseStack.translate(-cam.x, -cam.y, -cam.z);

    Matrix4f matrix = poseStack.last().pose();
    VertexConsumer vc = buffers.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);

    for (Deque<TrailNode> trail : trails.values()) {
      // A trail needs at least two nodes to form one segment.
      if (trail.size() < 2) continue;

      // Trail stopped being updated => fade the whole trail out.
      // Otherwise the trail is alive and draws at full strength.
      float idleTicks = (float) (tickNowF - trail.getLast().lastSeenTick);
      // A negative idle time, as when a sample is stamped later than the current render tick, is
      // treated as fully alive.
      float fadeMul = idleTicks <= 0.0f
          ? 1.0f
          : Math.max(0.0f, 1.0f - idleTicks / FADE_OUT_TICKS);
      // Example: 7.5 idle ticks give a multiplier of 0.5; at 15 ticks or more the trail is
      // skipped.
      if (fadeMul <= 0.0f) continue;

      drawTrail(vc, matrix, cam, trail, fadeMul);
    }

    poseStack.popPose();
    // Only the trail render type is flushed, so the trail is drawn in this stage with the batch it
    // filled.
    buffers.endBatch(ObvolixRenderTypes.LIGHTNING_TRAIL);
  }

  /**
   * Draws one trail as two tapered camera-facing ribbons: a wide halo
   * and a narrow core.
   *
   * <p><b>Ribbon geometry:</b> for each consecutive node-pair
   * (n_i, n_{i+1}), emit a quad oriented perpendicular to the camera
   * direction. Width and alpha taper from the newest node toward the
   * oldest.</p>
   *
   * <p><b>Color + alpha:</b> color is chosen from the newest node's
   * charge level / Mjolnir state; the caller supplies a per-trail
   * fade multiplier.</p>
   */
  private static void drawTrail(
      VertexConsumer vc,
      Matrix4f matrix,
      Vec3 cam,
      Deque<TrailNode> trail,
      float fadeMul) {
    // Copy the trail into the reusable scratch array for indexed access
    // without per-frame allocation.
    int nodeCount = 0;
    for (TrailNode n : trail) {
      // Preconditions: the deque holds at least two nodes and at most MAX_NODES, so nodeCount - 1
      // is a valid index.
      NODE_SCRATCH[nodeCount++] = n;
    }
    // The last node is the newest, and its charge and Mjolnir state set the color and width of the
    // whole trail.
    TrailNode head = NODE_SCRATCH[nodeCount - 1];
    float[] haloColor = trailColor(head.chargeLevel, head.mjolnir, true);
    float[] coreColor = trailColor(head.chargeLevel, head.mjolnir, false);
    // Example: charge 2 without Mjolnir gives a halo of 0.18 and a core of 0.06.
    float haloWidth = 0.10f + head.chargeLevel * 0.04f + (head.mjolnir ? 0.04f : 0.0f);
    float coreWidth = 0.03f + head.chargeLevel * 0.015f;

    drawRibbonLayer(vc, matrix, cam, NODE_SCRATCH, nodeCount, haloWidth, haloColor, 0.55f * fadeMul);
    drawRibbonLayer(vc, matrix, cam, NODE_SCRATCH, nodeCount, coreWidth, coreColor, 0.95f * fadeMul);
  }

  /**
   * Emits one ribbon layer. Halo and core share the same node-pair taper
   * logic; only width, color and max alpha differ.
   */
  private static void drawRibbonLayer(
      VertexConsumer vc,
      Matrix4f matrix,
      Vec3 cam,
      TrailNode[] nodes,
      int nodeCount,
      float headWidth,
      float[] rgb,
      float maxAlpha) {
    int segCount = nodeCount - 1;
    // Index 0 is the oldest node, so t runs from 0 at the tail to 1 at the head.
    for (int i = 0; i < segCount; i++) {
      TrailNode a = nodes[i];
      TrailNode b = nodes[i + 1];
      float tA = (float) i / segCount;
      float tB = (float) (i + 1) / segCount;
      // Width never drops below 10% of the head width, but alpha reaches 0 at the oldest node.
      // With 4 segments, the first segment goes from width 0.10 to 0.325 of the head width and
      // from alpha 0 to 0.25 of the maximum.
      float widthA = headWidth * (0.10f + 0.90f * tA);
      float widthB = headWidth * (0.10f + 0.90f * tB);
      float alphaA = maxAlpha * tA;
      float alphaB = maxAlpha * tB;
      emitTaperedSegment(vc, matrix, cam, a.pos, b.pos, widthA, widthB, rgb, alphaA, alphaB);
    }
  }

  /**
   * Emits a single tapered quad between {@code from} and {@code to}.
   * Width is the perpendicular half-extent at each end; the quad is
   * drawn as two front-facing and two back-facing triangles in world
   * space facing the camera.
   */
  private static void emitTaperedSegment(
      VertexConsumer vc,
      Matrix4f matrix,
      Vec3 cam,
      Vec3 from,
      Vec3 to,
      float widthA,
      float widthB,
      float[] rgb,
      float alphaA,
      float alphaB) {
    double dirX = to.x - from.x;
    double dirY = to.y - from.y;
    double dirZ = to.z - from.z;
    double dirLen = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
    // Segments shorter than 1e-4 have no usable direction and are skipped.
    if (dirLen < 1.0e-4) return;

    // Side vector: cross(dir, cam - mid).
    double midX = (from.x + to.x) * 0.5;
    double midY = (from.y + to.y) * 0.5;
    double midZ = (from.z + to.z) * 0.5;
    double tcX = cam.x - midX;
    double tcY = cam.y - midY;
    double tcZ = cam.z - midZ;

    // The cross product of the segment direction and the vector toward the camera lies in the
    // ribbon plane, which keeps the ribbon facing the viewer.
    double sideX = dirY * tcZ - dirZ * tcY;
    double sideY = dirZ * tcX - dirX * tcZ;
    double sideZ = dirX * tcY - dirY * tcX;
    double sideLenSq = sideX * sideX + sideY * sideY + sideZ * sideZ;
    if (sideLenSq < 1.0e-6) {
      // Segment dir parallel to cam — fallback to "any perpendicular".
      sideX = -dirZ;
      sideY = 0.0;
      sideZ = dirX;
      sideLenSq = sideX * sideX + sideZ * sideZ;
    }
    if (sideLenSq < 1.0e-6) {
      sideX = 1.0;
      sideY = 0.0;
      sideZ = 0.0;
      sideLenSq = 1.0;
    }
    double inv = 1.0 / Math.sqrt(sideLenSq);
    sideX *= inv;
    sideY *= inv;
    sideZ *= inv;

    // Half-widths per node.
    double sAx = sideX * widthA;
    double sAy = sideY * widthA;
    double sAz = sideZ * widthA;
    double sBx = sideX * widthB;
    double sBy = sideY * widthB;
    double sBz = sideZ * widthB;

    float r = rgb[0];
    float g = rgb[1];
    float b = rgb[2];

    // Cast first to avoid duplicating addVertex arg ordering.
    float fx1 = (float) (from.x + sAx);
    float fy1 = (float) (from.y + sAy);
    float fz1 = (float) (from.z + sAz);
    float fx2 = (float) (from.x - sAx);
    float fy2 = (float) (from.y - sAy);
    float fz2 = (float) (from.z - sAz);
    float tx1 = (float) (to.x + sBx);
    float ty1 = (float) (to.y + sBy);
    float tz1 = (float) (to.z + sBz);
    float tx2 = (float) (to.x - sBx);
    float ty2 = (float) (to.y - sBy);
    float tz2 = (float) (to.z - sBz);

    // Triangle 1: (f1, f2, t1)
    vc.addVertex(matrix, fx1, fy1, fz1).setColor(r, g, b, alphaA);
    vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alphaA);
    vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alphaB);
    // Triangle 2: (f2, t2, t1)
    vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alphaA);
    vc.addVertex(matrix, tx2, ty2, tz2).setColor(r, g, b, alphaB);
    vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alphaB);
    // Reverse winding for the back face (viewer can also be behind).
    vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alphaB);
    vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alphaA);
    vc.addVertex(matrix, fx1, fy1, fz1).setColor(r, g, b, alphaA);
    vc.addVertex(matrix, tx1, ty1, tz1).setColor(r, g, b, alphaB);
    vc.addVertex(matrix, tx2, ty2, tz2).setColor(r, g, b, alphaB);
    vc.addVertex(matrix, fx2, fy2, fz2).setColor(r, g, b, alphaA);
  }

  /** Returns (r,g,b) for the given charge level / mjolnir state and
   *  the requested channel (halo vs core). */
  private static float[] trailColor(int chargeLevel, boolean mjolnir, boolean halo) {
    // Mjolnir state overrides the charge level.
    if (mjolnir) {
      return halo ? MJOLNIR_HALO : MJOLNIR_CORE;
    }
    return switch (chargeLevel) {
      case 0, 1 -> halo ? L01_HALO : L01_CORE;
      case 2 -> halo ? L2_HALO : L2_CORE;
      // Any charge level of 3 or more, and any negative value, uses the level-3 colors.
      default -> halo ? L3_HALO : L3_CORE;
    };
  }

  private static final float[] MJOLNIR_HALO = {1.00f, 0.85f, 0.30f};
  private static final float[] MJOLNIR_CORE = {1.00f, 1.00f, 0.90f};
  private static final float[] L01_HALO = {0.40f, 0.95f, 1.00f};
  private static final float[] L01_CORE = {0.90f, 1.00f, 1.00f};
  private static final float[] L2_HALO = {0.85f, 0.40f, 1.00f};
  private static final float[] L2_CORE = {1.00f, 0.80f, 1.00f};
  private static final float[] L3_HALO = {1.00f, 0.55f, 0.15f};
  private static final float[] L3_CORE = {1.00f, 1.00f, 1.00f};

  private static final class TrailNode {
    final Vec3 pos;
    final int chargeLevel;
    final boolean mjolnir;
    int lastSeenTick;

    TrailNode(Vec3 pos, int chargeLevel, boolean mjolnir, int lastSeenTick) {
      this.pos = pos;
      this.chargeLevel = chargeLevel;
      this.mjolnir = mjolnir;
      this.lastSeenTick = lastSeenTick;
    }
  }
}
