/*
 * Draws, after particles each frame, a wireframe sphere for each of the local player's bodyguards
 * in Sentinel mode, centred on the bottom centre of its anchor block and sized to its defense
 * radius. onRenderLevel filters and culls the entities, picks colors and alpha, and passes each
 * sphere to renderSphere, which slices it into horizontal rings. drawRing splits each ring into
 * SEGMENTS straight pieces, and drawBillboardSegment turns each piece into a strip that faces the
 * camera. Every ring is drawn twice: a wide faint outer stroke, then a thin bright inner one. The
 * cos/sin tables and ring scratch arrays are static and shared, so each ring must be fully emitted
 * before the next one is built.
 */
package com.obvolix.client.render;

import com.obvolix.client.gui.SentinelConfigClientState;
import com.obvolix.entity.ObvolixBodyguardEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Sentinel zone — wireframe sphere around the anchor of each of the local
 * player's bodyguards while in Sentinel mode, sized to the defense radius.
 *
 * Idle gives a static translucent green dome; berserk tints it pulsing red.
 * If the sentinel GUI reports a preview radius that differs from the current
 * one, a yellow ring shows where the new sphere would land.
 */
public final class SentinelZoneRenderer {

    private SentinelZoneRenderer() {}

    /**
     * Latitude slots from pole to pole. Indices 0 and DOME_RINGS - 1 are the poles, where the ring
     * radius is about zero so drawRing draws nothing, and the middle index is the equator.
     */
    private static final int DOME_RINGS = 9;
    /**
     * Segments per ring. The tables and scratch arrays hold SEGMENTS + 1 entries so that the last
     * point repeats the first and the loop closes.
     */
    private static final int SEGMENTS = 64;

    /**
     * These are half-widths: drawBillboardSegment offsets each edge this far to either side of the
     * line, so an outer stroke is 0.14 blocks across.
     */
    private static final float OUTER_WIDTH = 0.070f;
    private static final float INNER_WIDTH = 0.022f;
    private static final float EQUATOR_OUTER_WIDTH = 0.100f;
    private static final float EQUATOR_INNER_WIDTH = 0.035f;

    /** Color palette for the two visible states + preview ring. */
    private static final float[] IDLE_OUTER       = {0.20f, 1.00f, 0.45f};
    private static final float[] IDLE_INNER       = {0.85f, 1.00f, 0.90f};
    private static final float[] BERSERK_OUTER    = {1.00f, 0.20f, 0.20f};
    private static final float[] BERSERK_INNER    = {1.00f, 0.85f, 0.85f};
    private static final float[] PREVIEW_OUTER    = {1.00f, 0.85f, 0.20f};
    private static final float[] PREVIEW_INNER    = {1.00f, 1.00f, 0.85f};

    /**
     * Idle alpha is fixed, while berserk alpha swings from ALPHA_BERSERK_BASE to BASE + AMP, that
     * is 0.55 to 0.80.
     */
    private static final float ALPHA_IDLE          = 0.18f;
    private static final float ALPHA_BERSERK_BASE  = 0.55f;
    private static final float ALPHA_BERSERK_AMP   = 0.25f;
    private static final float ALPHA_PREVIEW       = 0.65f;

    /**
     * Squared 96-block cull distance. onRenderLevel adds the squared defense radius, so larger
     * spheres stay visible from further away.
     */
    private static final double RENDER_DIST_SQ = 96.0 * 96.0;

    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Only the after-particles stage draws; callbacks for every other stage return at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        Camera camera = mc.gameRenderer.getMainCamera();
        Vec3 cam = camera.getPosition();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Interpolated time in ticks, used only to drive the berserk pulse.
        float gameTickF = mc.level.getGameTime() + partialTick;
        UUID localUUID = mc.player.getUUID();

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        poseStack.pushPose();
        // Shifting by the negative camera position lets vertices below be given in world
        // coordinates. addVertex applies this matrix as each vertex is written, so popping the
        // pose before endBatch does not move vertices already written.
        poseStack.translate(-cam.x, -cam.y, -cam.z);
        Matrix4f matrix = poseStack.last().pose();

        // All bodyguards write into this one buffer, and nothing is flushed until the loop ends.
        VertexConsumer vc = buffers.getBuffer(ObvolixRenderTypes.LIGHTNING_TRAIL);
        boolean drewAny = false;

        for (Entity ent : mc.level.entitiesForRendering()) {
            if (!(ent instanceof ObvolixBodyguardEntity bg)) continue;
            if (!bg.isSentinelMode()) continue;
            BlockPos anchor = bg.getAnchorPos();
            if (anchor == null) continue;
            UUID ownerId = bg.getOwnerUUID();
            // Only the local player's own bodyguards get a sphere; a bodyguard with no owner is
            // skipped.
            if (ownerId == null || !ownerId.equals(localUUID)) continue;

            Vec3 center = Vec3.atBottomCenterOf(anchor);
            double r = bg.getDefenseRadius();
            // Example: r = 16 gives a limit of 9216 + 256 = 9472, about 97.3 blocks from the
            // anchor.
            if (center.distanceToSqr(cam) > RENDER_DIST_SQ + r * r) continue;

            boolean berserk = bg.isBerserkActive();
            float[] outerColor;
            float[] innerColor;
            float alpha;
            if (berserk) {
                outerColor = BERSERK_OUTER;
                innerColor = BERSERK_INNER;
                // sin ranges from -1 to 1, so pulse ranges from 0 to 1 and alpha from 0.55 to
                // 0.80. At 0.3 radians per tick, one cycle takes about 21 ticks.
                float pulse = (Mth.sin(gameTickF * 0.3f) + 1f) * 0.5f;
                alpha = ALPHA_BERSERK_BASE + pulse * ALPHA_BERSERK_AMP;
            } else {
                outerColor = IDLE_OUTER;
                innerColor = IDLE_INNER;
                alpha = ALPHA_IDLE;
            }

            renderSphere(vc, matrix, cam, center, r, outerColor, innerColor, alpha);

            // Preview ring while the player is editing the radius in the GUI.
            int previewR = SentinelConfigClientState.previewRadiusFor(bg.getUUID());
            // The radius is truncated before the comparison, so a radius of 7.5 with a preview of
            // 7 shows no ring. A preview value of zero or less never draws.
            if (previewR > 0 && previewR != (int) r) {
                // The preview is a single horizontal circle at the anchor's base height, drawn
                // with the equator's stroke widths.
                drawRing(vc, matrix, cam, center, previewR,
                        PREVIEW_OUTER, PREVIEW_INNER, ALPHA_PREVIEW,
                        EQUATOR_OUTER_WIDTH, EQUATOR_INNER_WIDTH);
            }

            drewAny = true;
        }

        poseStack.popPose();

        // The batch is flushed only when at least one bodyguard added vertices.
        if (drewAny) {
            buffers.endBatch(ObvolixRenderTypes.LIGHTNING_TRAIL);
        }
    }

    // Cache cos/sin per ring index. We'll reuse them for every ring to keep
    // the per-vertex cost down.
    private static final double[] UNIT_COS = new double[SEGMENTS + 1];
    static {
        // Index SEGMENTS maps to a full turn, so its cos and sin match index 0 and the ring
        // closes.
        for (int i = 0; i <= SEGMENTS; i++) {
            double t = (Math.PI * 2.0) * i / SEGMENTS;
            UNIT_COS[i] = Math.cos(t);
        }
    }
    private static final double[] UNIT_SIN = new double[SEGMENTS + 1];
    static {
        for (int i = 0; i <= SEGMENTS; i++) {
            double t = (Math.PI * 2.0) * i / SEGMENTS;
            UNIT_SIN[i] = Math.sin(t);
        }
    }
    /** Reused per-ring scratch — populated before each drawRing call. */
    private static final double[] RING_X = new double[SEGMENTS + 1];
    private static final double[] RING_Z = new double[SEGMENTS + 1];

    /**
     * Slices the sphere into latitude rings. The equator gets its own call, with 1.4 times the
     * alpha (clamped to 1) and thicker strokes; idle, that is 0.252.
     */
    private static void renderSphere(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 center,
                                     double radius, float[] outer, float[] inner, float alpha) {
        // Parallels: nine latitudes; the equator (i == DOME_RINGS/2) is skipped here
        // and drawn separately with the thicker stroke.
        int equatorIdx = DOME_RINGS / 2;
        for (int i = 0; i < DOME_RINGS; i++) {
            if (i == equatorIdx) continue;
            // phi runs from 0 at the top to PI at the bottom in steps of PI/8. Example, radius 8
            // and i = 2: phi = PI/4, so the ring radius and the height above the anchor are both
            // about 5.66.
            double phi = Math.PI * i / (DOME_RINGS - 1);
            // At i = 0 and i = 8 the ring radius is about zero, so drawRing returns early. Rings
            // with i > 4 get a negative dy and sit below the anchor's base.
            double ringRadius = radius * Math.sin(phi);
            double dy = radius * Math.cos(phi);
            drawRing(vc, m, cam, center.x, center.y + dy, center.z,
                    ringRadius, outer, inner, alpha, OUTER_WIDTH, INNER_WIDTH);
        }
        // Equator: brighter and thicker than the other rings.
        drawRing(vc, m, cam, center.x, center.y, center.z, radius,
                outer, inner, Math.min(1f, alpha * 1.4f),
                EQUATOR_OUTER_WIDTH, EQUATOR_INNER_WIDTH);
    }

    /**
     * Overload taking the centre as a Vec3, used for the preview ring.
     */
    private static void drawRing(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 center,
                                 double radius, float[] outer, float[] inner, float alpha,
                                 float outerW, float innerW) {
        drawRing(vc, m, cam, center.x, center.y, center.z, radius, outer, inner, alpha, outerW, innerW);
    }

    private static void drawRing(VertexConsumer vc, Matrix4f m, Vec3 cam,
                                 double cx, double cy, double cz, double radius,
                                 float[] outer, float[] inner, float alpha,
                                 float outerW, float innerW) {
        // Skips degenerate rings such as the poles.
        if (radius <= 1e-3) return;
        // Precompute ring vertices once — the same point on the ring is the
        // endpoint of segment [i-1, i] AND the start of segment [i, i+1].
        for (int i = 0; i <= SEGMENTS; i++) {
            // Fills the shared scratch arrays, which every call overwrites, so all of this ring's
            // segments are emitted before returning.
            RING_X[i] = cx + radius * UNIT_COS[i];
            RING_Z[i] = cz + radius * UNIT_SIN[i];
        }
        // Outer pass: wide strokes at 55% of the ring alpha, so idle gives 0.18 * 0.55, about
        // 0.10.
        for (int i = 0; i < SEGMENTS; i++) {
            drawBillboardSegment(vc, m, cam,
                    RING_X[i],     cy, RING_Z[i],
                    RING_X[i + 1], cy, RING_Z[i + 1],
                    outer, alpha * 0.55f, outerW);
        }
        // The inner pass is drawn after the outer one, as a thin core at 95% of the alpha, clamped
        // to 1.
        for (int i = 0; i < SEGMENTS; i++) {
            drawBillboardSegment(vc, m, cam,
                    RING_X[i],     cy, RING_Z[i],
                    RING_X[i + 1], cy, RING_Z[i + 1],
                    inner, Math.min(1f, alpha * 0.95f), innerW);
        }
    }

    /**
     * Builds a strip around one segment that faces the camera, and emits it once for each facing.
     */
    private static void drawBillboardSegment(VertexConsumer vc, Matrix4f m, Vec3 cam,
                                             double fromX, double fromY, double fromZ,
                                             double toX, double toY, double toZ,
                                              float[] color, float alpha, float width) {
        double dirX = toX - fromX;
        double dirY = toY - fromY;
        double dirZ = toZ - fromZ;
        double dirLenSq = dirX * dirX + dirY * dirY + dirZ * dirZ;
        // A zero-length segment has no direction to build a strip from, so nothing is drawn.
        if (dirLenSq < 1e-8) return;

        double midX = (fromX + toX) * 0.5;
        double midY = (fromY + toY) * 0.5;
        double midZ = (fromZ + toZ) * 0.5;

        double tcX = cam.x - midX;
        double tcY = cam.y - midY;
        double tcZ = cam.z - midZ;

        // side = dir × (camera − midpoint) is perpendicular both to the segment and to the line of
        // sight, so the strip's flat face points at the camera.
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
            // For a vertical segment the horizontal perpendicular is also zero, so the X axis is
            // used instead.
            if (lenSq < 1e-6) {
                sideX = 1;
                sideY = 0;
                sideZ = 0;
                lenSq = 1;
            }
        }
        // Scales side to exactly width, so the strip spans 2 * width across.
        double inv = width / Math.sqrt(lenSq);
        sideX *= inv;
        sideY *= inv;
        sideZ *= inv;

        float r = color[0], g = color[1], b = color[2];
        float fx1 = (float) (fromX + sideX), fy1 = (float) (fromY + sideY), fz1 = (float) (fromZ + sideZ);
        float fx2 = (float) (fromX - sideX), fy2 = (float) (fromY - sideY), fz2 = (float) (fromZ - sideZ);
        float tx1 = (float) (toX + sideX),   ty1 = (float) (toY + sideY),   tz1 = (float) (toZ + sideZ);
        float tx2 = (float) (toX - sideX),   ty2 = (float) (toY - sideY),   tz2 = (float) (toZ - sideZ);

        // Two quads — front-face + back-face — so the ring is visible from
        // any camera side regardless of cull direction.
        vc.addVertex(m, fx1, fy1, fz1).setColor(r, g, b, alpha);
        vc.addVertex(m, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(m, tx1, ty1, tz1).setColor(r, g, b, alpha);

        vc.addVertex(m, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(m, tx2, ty2, tz2).setColor(r, g, b, alpha);
        vc.addVertex(m, tx1, ty1, tz1).setColor(r, g, b, alpha);

        // These are the same two triangles as above with the vertex order reversed, so one pair
        // faces each way.
        vc.addVertex(m, tx1, ty1, tz1).setColor(r, g, b, alpha);
        vc.addVertex(m, fx2, fy2, fz2).setColor(r, g, b, alpha);
        vc.addVertex(m, fx1, fy1, fz1).setColor(r, g, b, alpha);

        vc.addVertex(m, tx1, ty1, tz1).setColor(r, g, b, alpha);
        vc.addVertex(m, tx2, ty2, tz2).setColor(r, g, b, alpha);
        vc.addVertex(m, fx2, fy2, fz2).setColor(r, g, b, alpha);
    }
}
