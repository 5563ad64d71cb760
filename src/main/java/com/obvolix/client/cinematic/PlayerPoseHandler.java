package com.obvolix.client.cinematic;

import com.obvolix.client.ability.ClientAbilityState;
import com.obvolix.client.event.EventPosePlayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * CLIENT-side renderer pose override.
 *
 * <p>Handles: (1) resurrection cinematic → mark handled and skip; (2) no cinematic or throw →
 * exaggerate the vanilla arm swing for fast-moving speed-active players, else leave untouched;
 * (3) throw → blend from the cinematic pose to the throw pose; (4) cinematic → blend towards the
 * Goku or Thor arm pose by intensity.
 *
 * <p>Goku pose values:
 * <ul>
 *   <li>Right arm: X=-155°, Z=-25°, Y=-2 (horizontal forward + slight outward)</li>
 *   <li>Left arm:  X=-155°, Z=+25°, Y=-2 (mirrored)</li>
 * </ul>
 */
public class PlayerPoseHandler {

    // ── Goku pose constants ───────────────────────────────────────────────────

    private static final float GOKU_ARM_X_DEG = -155f;
    private static final float GOKU_RIGHT_ARM_Z_DEG    = -25f;
    private static final float GOKU_LEFT_ARM_Z_DEG = 25f;
    private static final float GOKU_ARM_Y_TRANSLATE    = -2f;

    // Mjolnir/Thor override pose values — applied while mjolnirMode==true.
    //
    // Right arm ("holding Mjolnir"): swing far overhead.
    //   X = -175 (near straight up, with 5° lean-back), Y = 0, Z = -10 (slight out).
    //   Y translation raised 1 px so the hammer head doesn't clip into the shoulder.
    //
    // Left arm ("extended out to throw"): horizontal forward.
    //   X = -90 (horizontal forward), Y = 0, Z = +5 (slight outward).
    //   Y translation pulled in 1 px so it reads as the throwing arm, not a flap.
    private static final float THOR_RIGHT_ARM_X_DEG    = -175f;
    private static final float THOR_RIGHT_ARM_Z_DEG    = -10f;
    private static final float THOR_LEFT_ARM_X_DEG     = -90f;
    private static final float THOR_LEFT_ARM_Z_DEG     = 5f;
    private static final float THOR_RIGHT_ARM_Y_TRANSLATE = -3f;
    private static final float THOR_LEFT_ARM_Y_TRANSLATE  = -1f;

    /** Scale the arm's natural swing pitch during a speed sprint. */
    private static final float SWING_MULTIPLIER = 1.35f;

    /** Minimum squared horizontal speed (blocks/tick) for the speed pose override. */
    private static final double SPEED_POSE_MIN_MOVEMENT_SQR = 0.005; // ~0.071 bl/gt

    // Throw override pose values
    private static final float THROW_RIGHT_ARM_X_DEG = -75f;
    private static final float THROW_RIGHT_ARM_Z_DEG = -5f;
    private static final float THROW_RIGHT_ARM_Y_TRANSLATE = 0f;
    private static final float THROW_LEFT_ARM_X_DEG  = -30f;  // slight forward balance
    private static final float THROW_LEFT_ARM_Z_DEG  = 0f;
    private static final float THROW_LEFT_ARM_Y_TRANSLATE  = 0f;

    /**
     * Cheap pre-check for callers: true if any local or remote source could want a pose override
     * this frame, so per-player pose work can be skipped when it returns false.
     */
    public static boolean anyPoseSourceActive() {
        if (com.obvolix.client.ability.ClientAbilityState.speedActive) return true;
        if (!com.obvolix.client.ability.ClientAbilityState.remoteSpeedActivePlayers.isEmpty()) return true;
        if (ClientResurrectionState.anyActive()) return true;
        return CinematicState.anyActive();
    }

    /**
     * Called once per arm. The throw blend wins over the cinematic pose while throwProgress is
     * strictly between 0 and 1, and the speed swing applies only when both are inactive.
     */
    public static void onPosePlayer(EventPosePlayer event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // Resurrection cinematic: mark the pose handled and skip the arm override.
        Minecraft mc = Minecraft.getInstance();
        // Throw progress is read against level game time, so no pose work is possible without a
        // loaded level.
        if (mc.level == null) return;
        if (ClientResurrectionState.isActive(player)) {
            event.markHandled();
            return;
        }

        float intensity = CinematicState.intensityFor(player);

        // Throw progress is sampled at game time plus partial tick, so the windup animates
        // smoothly between ticks.
        float partial = mc.getTimer().getGameTimeDeltaPartialTick(false);
        float throwProgress = CinematicState.throwProgressFor(
                player, mc.level.getGameTime() + (double) partial);

        // Neither cinematic nor throw active — try speed-run pose, then return untouched.
        if (intensity <= 0f && throwProgress <= 0f) {
            if (isSpeedActive(player) && isMovingFast(player)) {
                applySpeedRunPose(event, event.getModel());
            }
            // Otherwise: do not touch the event — let vanilla walk animate.
            return;
        }

        HumanoidModel<?> model = event.getModel();

        // Mjolnir mode swaps the Goku arm targets for the Thor ones.
        boolean mjolnir = isMjolnirActive(player);

        float targetXDeg;
        float targetZDeg;
        float targetYOff;
        float poseStrength;           // 0 = vanilla, 1 = fully our pose

        // At exactly 1 the throw branch is skipped and the cinematic pose below applies again. At
        // 0 it is skipped too, so a zero-length windup never blends.
        if (throwProgress > 0f && throwProgress < 1f) {
            // Throw windup — override arm rotation based on throwProgress.
            // sin ease: 0→1 as throwProgress 0→1
            float throwBlend = (float) Math.sin(throwProgress * Math.PI * 0.5);

            // Starting (pre-throw) pose: whichever pose the cinematic uses (Goku vs Thor).
            float fromX;
            float fromZ;
            // The start Y offset is the Goku value even in Mjolnir mode, so a Thor arm starts its
            // throw from -2 rather than -3 or -1.
            float fromY = GOKU_ARM_Y_TRANSLATE;
            if (mjolnir) {
                fromX = event.isLeftArm() ? THOR_LEFT_ARM_X_DEG : THOR_RIGHT_ARM_X_DEG;
                fromZ = event.isLeftArm() ? THOR_LEFT_ARM_Z_DEG : THOR_RIGHT_ARM_Z_DEG;
            } else {
                fromX = GOKU_ARM_X_DEG;
                fromZ = event.isLeftArm() ? GOKU_LEFT_ARM_Z_DEG : GOKU_RIGHT_ARM_Z_DEG;
            }

            // Right arm swings down to the throw pose; left arm drops to a slight forward balance
            float toX = event.isLeftArm() ? THROW_LEFT_ARM_X_DEG  : THROW_RIGHT_ARM_X_DEG;
            float toZ = event.isLeftArm() ? THROW_LEFT_ARM_Z_DEG  : THROW_RIGHT_ARM_Z_DEG;
            float toY = event.isLeftArm() ? THROW_LEFT_ARM_Y_TRANSLATE  : THROW_RIGHT_ARM_Y_TRANSLATE;

            // Worked example: at throwProgress 0.5, throwBlend = sin(45°) ≈ 0.707, so the Goku
            // right arm X goes from -155 to about -155 + 0.707 * 80 ≈ -98.4°.
            targetXDeg = Mth.lerp(throwBlend, fromX, toX);
            targetZDeg = Mth.lerp(throwBlend, fromZ, toZ);
            targetYOff = Mth.lerp(throwBlend, fromY, toY);
            // The throw overrides the vanilla arm fully, whatever the cinematic intensity.
            poseStrength = 1f;
            // Once progress reaches 1.0 the standard cinematic pose below takes over again.
        } else {
            // Standard cinematic pose (Goku or Thor arm pose).
            if (intensity <= 0f) return;
            if (event.isLeftArm()) {
                targetXDeg = mjolnir ? THOR_LEFT_ARM_X_DEG : GOKU_ARM_X_DEG;
                targetZDeg = mjolnir ? THOR_LEFT_ARM_Z_DEG : GOKU_LEFT_ARM_Z_DEG;
                targetYOff = mjolnir ? THOR_LEFT_ARM_Y_TRANSLATE : GOKU_ARM_Y_TRANSLATE;
            } else {
                targetXDeg = mjolnir ? THOR_RIGHT_ARM_X_DEG : GOKU_ARM_X_DEG;
                targetZDeg = mjolnir ? THOR_RIGHT_ARM_Z_DEG : GOKU_RIGHT_ARM_Z_DEG;
                targetYOff = mjolnir ? THOR_RIGHT_ARM_Y_TRANSLATE : GOKU_ARM_Y_TRANSLATE;
            }
            poseStrength = intensity;
        }

        ModelPart arm = event.isLeftArm() ? model.leftArm : model.rightArm;

        // Apply pose with strength blending: lerp(vanilla, target, strength).
        arm.xRot = Mth.lerp(poseStrength, arm.xRot, (float) Math.toRadians(targetXDeg));
        // Yaw is always blended towards 0, so the vanilla yaw fades out as strength rises.
        arm.yRot = Mth.lerp(poseStrength, arm.yRot, 0f);
        arm.zRot = Mth.lerp(poseStrength, arm.zRot, (float) Math.toRadians(targetZDeg));
        // arm.y target is the vanilla shoulder height (2.0) plus the pose's Y offset.
        float vanillaY = 2f;
        // With strength 0.5 and Goku offset -2, a vanilla y of 2 stays 2 + 0.5 * (0 - 2) = 1. Half
        // way to the target height of 0.
        arm.y = Mth.lerp(poseStrength, arm.y, vanillaY + targetYOff);
        // Below half strength the event stays unhandled, so vanilla or other handlers still treat
        // the pose as theirs during fade-in and fade-out.
        if (poseStrength > 0.5f) event.markHandled();
    }

    /** Returns true when the given player is in Mjolnir mode. Uses the local
     *  [ClientAbilityState.mjolnirMode] flag for self and the per-player remote entry otherwise. */
    private static boolean isMjolnirActive(Player player) {
        Minecraft mc = Minecraft.getInstance();
        // The local player uses its own client flag. Every other player uses the remote entry, and
        // a missing entry counts as non-Mjolnir.
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            return com.obvolix.client.ability.ClientAbilityState.mjolnirMode;
        }
        // Remote/bot players — check their per-player entry.
        CinematicState.RemoteEntry entry = CinematicState.REMOTE.get(player.getUUID());
        return entry != null && entry.mjolnirMode;
    }

    /** True when the player (local or remote) currently has speed-run active. */
    private static boolean isSpeedActive(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            return ClientAbilityState.speedActive;
        }
        return ClientAbilityState.remoteSpeedActivePlayers.contains(player.getUUID());
    }

    /** True when the player's horizontal speed is fast enough to pose. */
    private static boolean isMovingFast(Player player) {
        // Vertical motion is ignored, so falling or jumping in place never triggers the speed
        // swing. The threshold 0.005 squared is about 0.071 blocks per tick.
        return player.getDeltaMovement().horizontalDistanceSqr() >= SPEED_POSE_MIN_MOVEMENT_SQR;
    }

    /**
     * Scales the arm's vanilla walk swing so the sprint reads as faster.
     */
    private static void applySpeedRunPose(EventPosePlayer event, HumanoidModel<?> model) {
        ModelPart arm = event.isLeftArm() ? model.leftArm : model.rightArm;
        // Scale the vanilla swing by SWING_MULTIPLIER.
        arm.xRot = arm.xRot * SWING_MULTIPLIER;
        // Scaling by 1.35 keeps the vanilla swing phase. A -0.8 rad swing becomes -1.08 rad.
        event.markHandled();
    }
}
