package com.obvolix.entity.bodyguard.ai;

import com.obvolix.entity.ObvolixBodyguardEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 추종 및 근접 배치.
 * <ul>
 *   <li>추종 OFF / 대기 명령 / 경비 모드 → 비활성</li>
 *   <li>owner.distanceSq &gt; startDistance^2 → 추종 시작</li>
 *   <li>owner.distanceSq &gt; teleportDistanceSq → 주변 안전 위치로 teleport</li>
 *   <li>다른 dim → 해당 dim 으로 teleport</li>
 *   <li>비행 중 → 플레이어 뒤로 직접 이동</li>
 * </ul>
 */
public class BodyguardFollowOwnerGoal extends Goal {

    private final ObvolixBodyguardEntity guard;
    private final PathNavigation navigation;
    private final double speedModifier = 1.4;
    /** 가까이 있고 싶은 거리 — owner 와 얼마나 붙어있을지 */
    private final float startDistance = 7.0F;
    /** 이 거리 제곱을 넘으면 텔레포트 */
    private final float teleportDistanceSq = 400.0F; // 20^2

    private Player followTarget;
    private int repathCooldown;

    public BodyguardFollowOwnerGoal(ObvolixBodyguardEntity guard) {
        this.guard = guard;
        this.navigation = guard.getNavigation();
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (guard.isOrderedToSit()) return false;
        if (!guard.shouldFollow()) return false;
        // 경비 모드에서는 추종하지 않음
        if (guard.isSentinelMode()) return false;
        Player target = guard.getGuardTargetPlayer();
        if (target == null) return false;
        // ✨ 관전자는 추종 안 함, 비행 중이 아니면 근처 전투 중에는 추종 보류
        if (target.isSpectator()) return false;
        // Elytra flight overrides the combat hold; otherwise any live target within 20 blocks
        // suppresses following.
        if (!target.isFallFlying()
                && guard.getTarget() != null
                && guard.getTarget().isAlive()
                && guard.distanceTo(guard.getTarget()) < 20.0F) {
            return false;
        }
        // ✨ 멀티 레벨 — 타겟 플레이어가 *다른 dim* 에 있어도 추격 모드 진입 (tick 에서 teleport).
        if (target.level() != guard.level()) { followTarget = target; return true; }
        // Starting at startDistance (7) and stopping at 4 gives hysteresis so the goal does not
        // flicker.
        if (guard.distanceToSqr(target) < (double)startDistance * startDistance) return false;
        followTarget = target;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (guard.isOrderedToSit()) return false;
        if (!guard.shouldFollow()) return false;
        // 경비 모드 진입 시 즉시 중단
        if (guard.isSentinelMode()) return false;
        followTarget = guard.getGuardTargetPlayer();
        if (followTarget == null) return false;
        if (followTarget.isSpectator()) return false;
        if (!followTarget.isFallFlying()
                && guard.getTarget() != null
                && guard.getTarget().isAlive()
                && guard.distanceTo(guard.getTarget()) < 18.0F) {
            return false;
        }
        // 다른 dim 추격 계속.
        if (followTarget.level() != guard.level()) return true;
        return guard.distanceToSqr(followTarget) > (double)4.0f * 4.0f;
    }

    @Override
    public void start() {
        repathCooldown = 0;
    }

    @Override
    public void stop() {
        followTarget = null;
        navigation.stop();
    }

    @Override
    public void tick() {
        if (followTarget == null) return;

        guard.getLookControl().setLookAt(followTarget, 30F, 30F);

        // 다른 dim 이면 그 dim 으로 teleport
        if (followTarget.level() != guard.level()) {
            tryCrossDimTeleport();
            return;
        }

        // ✨ 비행 중(엘리트라)이면 더 타이트하게 추종
        if (followTarget.isFallFlying()) {
            // repathCooldown is only reset in start, so the first flying tick decrements from zero
            // and acts at once.
            if (--repathCooldown <= 0) {
                repathCooldown = 2;
                double distSq = guard.distanceToSqr(followTarget);
                // 비행 중에는 걷기 PathFinder 대신 위치 즉시 이동
                //  거리 기준: 약 6블록 이상이면 플레이어 뒤 위치로 이동, 이하면 관망
                if (distSq > 36.0) {
                    // 플레이어 이동 방향 기준 3블록 뒤, 1블록 아래
                    net.minecraft.world.phys.Vec3 motion = followTarget.getDeltaMovement();
                    net.minecraft.world.phys.Vec3 trail;
                    if (motion.lengthSqr() > 0.001) {
                        trail = followTarget.position()
                                .subtract(motion.normalize().scale(3.0))
                                .add(0, -1, 0);
                    } else {
                        trail = followTarget.position().add(0, -1, 0);
                    }
                    // A trailing spot in the floor or inside blocks falls back to the owner's own
                    // position, which is open air.
                    if (trail.y < guard.level().getMinBuildHeight() + 5
                            || !guard.level().noCollision(guard.getBoundingBox().move(trail.subtract(guard.position())))) {
                        trail = followTarget.position();
                    }
                    // Flying follow uses a direct position set, not pathfinding, because ground
                    // paths cannot track an airborne owner.
                    guard.moveTo(trail.x, trail.y, trail.z, guard.getYRot(), guard.getXRot());
                    navigation.stop();
                    // Particles only on ticks divisible by 8 limit effect spam during continuous
                    // flight repositioning.
                    if ((guard.tickCount & 7) == 0) guard.spawnTeleportParticles();
                }
            }
            return;
        }

        if (--repathCooldown <= 0) {
            repathCooldown = 8;
            double distSq = guard.distanceToSqr(followTarget);
            // Beyond 20 blocks the guard teleports instead of walking; the check runs only every 8
            // ticks.
            if (distSq > teleportDistanceSq) {
                // 텔레포트 — owner 주변 안전 위치로
                tryTeleportNearFollowTarget();
                return;
            }
            // 플레이어 시선 반대쪽 2.5블록 뒤를 목표로 이동
            Vec3 forward = followTarget.getLookAngle();
            // The station is 2.5 blocks opposite the look vector, including its vertical part, so
            // a steep look shifts height too.
            Vec3 station = followTarget.position().subtract(forward.scale(2.5));
            if (station.y < guard.level().getMinBuildHeight() + 5) {
                station = followTarget.position();
            }
            navigation.moveTo(station.x, station.y, station.z, speedModifier);
        }
    }

    private void tryCrossDimTeleport() {
        if (!(guard.level() instanceof net.minecraft.server.level.ServerLevel)) return;
        if (!(followTarget.level() instanceof net.minecraft.server.level.ServerLevel targetLevel)) return;

        net.minecraft.core.BlockPos targetPos = followTarget.blockPosition();
        net.minecraft.core.BlockPos safe = findSafeTeleportPos(targetLevel, targetPos, 4);
        // findSafeTeleportPos already returns center on failure, so this null fallback never
        // triggers.
        if (safe == null) safe = targetPos;

        guard.teleportTo(
                targetLevel,
                safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5,
                java.util.Collections.emptySet(),
                guard.getYRot(), guard.getXRot()
        );
        // Velocity and path are cleared so momentum from the old level does not carry into the new
        // one.
        guard.setDeltaMovement(Vec3.ZERO);
        guard.getNavigation().stop();
        guard.spawnTeleportParticles();
    }

    private void tryTeleportNearFollowTarget() {
        net.minecraft.core.BlockPos targetPos = followTarget.blockPosition();
        BlockPos safe = findSafeTeleportPos(guard.level(), targetPos, 4);
        Vec3 candidate;
        if (safe != null) {
            candidate = Vec3.atBottomCenterOf(safe);
        } else {
            // 안전 위치 못 찾으면 owner 위치 기준 최대 2블럭 랜덤 offset
            candidate = followTarget.position()
                    .add((guard.getRandom().nextDouble() - 0.5) * 4, 0,
                          (guard.getRandom().nextDouble() - 0.5) * 4);
        }
        if (candidate.y < guard.level().getMinBuildHeight() + 5) {
            candidate = followTarget.position();
        }
        net.minecraft.core.BlockPos bp = net.minecraft.core.BlockPos.containing(candidate);
        // A candidate failing the safety check falls back to the owner's block, which is used
        // without further checking.
        if (!isSafeTeleportPos(guard.level(), bp)) {
            bp = followTarget.blockPosition();
        }
        guard.moveTo(bp.getX() + 0.5, bp.getY(), bp.getZ() + 0.5,
                guard.getYRot(), guard.getXRot());
        navigation.stop();
        guard.spawnTeleportParticles();
    }

    private net.minecraft.core.BlockPos findSafeTeleportPos(net.minecraft.world.level.LevelReader level,
                                                            net.minecraft.core.BlockPos center, int radius) {
        // 높이 0~2, 반경 0~radius 의 링 순서로 안전 위치 검색 — 없으면 center
        for (int dy = 0; dy <= 2; dy++) {
            for (int r = 0; r <= radius; r++) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Skipping interior cells visits only the square ring at distance r, so
                        // nearer rings are tried first; r=0 is the centre itself.
                        if (Math.abs(dx) != r && Math.abs(dz) != r) continue;
                        net.minecraft.core.BlockPos p = center.offset(dx, dy, dz);
                        if (isSafeTeleportPos(level, p)) return p;
                    }
                }
            }
        }
        return center;
    }

    private boolean isSafeTeleportPos(net.minecraft.world.level.LevelReader level,
                                      net.minecraft.core.BlockPos pos) {
        // Positions within 5 of the floor or 4 of the ceiling are rejected so the 2-block standing
        // space stays in range.
        if (pos.getY() < level.getMinBuildHeight() + 5) return false;
        if (pos.getY() > level.getMaxBuildHeight() - 4) return false;
        // ✨ 발밑 공기/불/용암/마그마 및 서 있을 공간 검사
        net.minecraft.world.level.block.state.BlockState below = level.getBlockState(pos.below());
        if (below.isAir()) return false;
        if (below.is(net.minecraft.tags.BlockTags.FIRE)) return false;
        if (below.getBlock() == net.minecraft.world.level.block.Blocks.LAVA
                || below.getBlock() == net.minecraft.world.level.block.Blocks.MAGMA_BLOCK) return false;
        net.minecraft.world.level.block.state.BlockState here = level.getBlockState(pos);
        net.minecraft.world.level.block.state.BlockState above = level.getBlockState(pos.above());
        if (here.getBlock() == net.minecraft.world.level.block.Blocks.LAVA) return false;
        // Both the feet and head blocks must have empty collision shapes for a two-block-tall
        // standing space.
        return here.getCollisionShape(level, pos).isEmpty()
                && above.getCollisionShape(level, pos.above()).isEmpty();
    }
}
