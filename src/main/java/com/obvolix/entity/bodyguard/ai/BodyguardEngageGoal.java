package com.obvolix.entity.bodyguard.ai;

import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.entity.bodyguard.BodyguardAbility;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 전투 루프. 타겟 있는 동안:
 * <ul>
 *   <li>오빗 / 보호 위치 유지</li>
 *   <li>능력 선택 + 캐스트 실행</li>
 * </ul>
 */
public class BodyguardEngageGoal extends Goal {

    private final ObvolixBodyguardEntity guard;
    private LivingEntity target;

    private int orbitTicks;
    private float orbitRadius;
    private boolean clockwise;
    private int repathCooldown;

    public BodyguardEngageGoal(ObvolixBodyguardEntity guard) {
        this.guard = guard;
        // MOVE and LOOK flags keep this goal exclusive with follow and guard goals that claim
        // MOVE, so only one steers navigation at a time.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (guard.isOrderedToSit()) return false;
        if (isPassiveMode()) return false;
        target = guard.getTarget();
        if (target == null || !target.isAlive()) return false;
        // ✨ 멀티 레벨 — 반드시 같은 dim.
        if (target.level() != guard.level()) return false;
        // ✨ SENTINEL 모드 → 대기 반경 밖 타겟은 추적 안 함.
        if (!isTargetWithinSentinelLeash(target)) return false;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (guard.isOrderedToSit()) return false;
        if (isPassiveMode()) return false;
        target = guard.getTarget();
        if (target == null || !target.isAlive()) return false;
        if (target.level() != guard.level()) return false;
        // ✨ SENTINEL 모드 leash 이탈 시 중단.
        if (!isTargetWithinSentinelLeash(target)) return false;
        // The 96-block limit applies only to continuing; starting has no distance cap beyond the
        // sentinel leash.
        if (target.distanceToSqr(guard) > 96.0 * 96.0) return false;
        return true;
    }

    /**
     * ✨ SENTINEL 모드의 leash 검사 (대기 위치 + 방어 반경 + 4블록).
     * 그 외 모드이거나 대기 위치가 없으면 항상 통과.
     */
    private boolean isTargetWithinSentinelLeash(LivingEntity t) {
        // Any mode other than sentinel, or sentinel with no anchor, never restricts the target.
        if (!guard.isSentinelMode()) return true;
        net.minecraft.core.BlockPos anchor = guard.getAnchorPos();
        if (anchor == null) return true;
        if (t.level() != guard.level()) return false;
        // The leash is measured from the anchor block's centre; e.g. defense radius 10 gives a
        // 14-block sphere, compared as 196 against squared distance.
        double leash = guard.getDefenseRadius() + 4.0; // 4블록 여유
        double dx = t.getX() - (anchor.getX() + 0.5);
        double dy = t.getY() - (anchor.getY() + 0.5);
        double dz = t.getZ() - (anchor.getZ() + 0.5);
        return dx*dx + dy*dy + dz*dz <= leash * leash;
    }

    /**
     * ✨ 수동/패시브 모드 여부 — 가드가 자동 추적 안 함.
     */
    private boolean isPassiveMode() {
        net.minecraft.world.entity.player.Player owner = guard.getOwnerAsPlayer();
        // Only a server-side owner carries the target-mode attachment; a null or client owner
        // counts as not passive.
        if (owner instanceof net.minecraft.server.level.ServerPlayer sp) {
            return sp.getData(com.obvolix.attachment.ObvolixAttachments.ABILITY_DATA)
                     .getBodyguardTargetMode()
                     == com.obvolix.ability.PlayerAbilityData.BodyguardTargetMode.PASSIVE;
        }
        return false;
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void start() {
        orbitTicks = 0;
        // Initial radius falls in 6 to 10 blocks; later swaps in doOrbit use 5 to 9.
        orbitRadius = 6.0F + guard.getRandom().nextFloat() * 4.0F;
        clockwise = guard.getRandom().nextBoolean();
        repathCooldown = 0;
        guard.setAggressive(true);
        // ✨ 전투 시작 기합
        guard.playAggroSound();
    }

    @Override
    public void stop() {
        guard.setAggressive(false);
        guard.getNavigation().stop();
        // Leaving combat mid-cast must end the cast, or the attack state would stay set with no
        // goal ticking it.
        if (guard.getAttackState() != BodyguardAbility.NONE.stateId) {
            guard.endCurrentCast();
        }
    }

    @Override
    public void tick() {
        target = guard.getTarget();
        if (target == null) return;

        BodyguardAbility currentCast = guard.getCurrentCast();
        // While a cast runs, movement and ability picking are skipped entirely; tickCasting owns
        // the tick until the cast ends.
        if (currentCast != BodyguardAbility.NONE) {
            tickCasting(currentCast);
            return;
        }

        // 타겟 시야 주시
        guard.getLookControl().setLookAt(target, 60F, 60F);

        // orbitTicks drives both the two-tick pick cadence and the orbit angle, so it only
        // advances when not casting.
        orbitTicks++;
        if (repathCooldown > 0) repathCooldown--;

        // 공격 결정 — 2틱마다 능력 풀 판정
        if (orbitTicks % 2 == 0) {
            BodyguardAbility pick = guard.getAbilityController().pick(
                    guard, guard.getOwnerAsPlayer(), target);
            if (pick != BodyguardAbility.NONE) {
                // A failed beginCast falls through to movement in the same tick.
                if (guard.beginCast(pick, target)) {
                    return; // 이번 틱에 이동 생략
                }
            }
        }

        // ✨ 다중 protected player 중 타겟에 가장 근접한 플레이어를 우선 보호 —
        //   그 플레이어와 타겟 사이에 끼어드는 intercept 배치.
        Player owner = guard.getOwnerAsPlayer();
        java.util.List<Player> allies = guard.getProtectedPlayers();
        Player threatenedAlly = null;
        // Only allies within 24 blocks of the target are considered; the squared bound is 576.
        double bestDistSq = 24.0 * 24.0;  // 기본: 24블록 이내만 보호 대상
        for (Player ally : allies) {
            double dSq = ally.distanceToSqr(target);
            // The range is checked on the raw distance; the best is compared after the owner's bias.
            if (dSq < 24.0 * 24.0) {
                // 주인은 거리 제곱에서 4를 빼서 우선
                double biased = dSq - (ally == owner ? 4.0 : 0.0);
                if (biased < bestDistSq) {
                    bestDistSq = biased;
                    threatenedAlly = ally;
                }
            }
        }
        if (threatenedAlly != null) {
            // 그 플레이어와 타겟 사이 지점으로 이동.
            if (repathCooldown <= 0) {
                moveBetweenAllyAndTarget(threatenedAlly);
                // Interception repaths every 4 ticks, faster than the 6-tick orbit, because the
                // midpoint shifts as both ends move.
                repathCooldown = 4;
            }
            return;
        }

        // 오빗 이동
        if (repathCooldown <= 0) {
            doOrbit();
            repathCooldown = 6;
        }
    }

    /** 시전 중에는 네비 정지 후 타겟을 주시하고,
     *  타격 구간에는 몸을 타겟 방향으로 회전해서 정면에 타겟이 있는 상태 유지. */
    private void tickCasting(BodyguardAbility ability) {
        guard.getNavigation().stop();
        if (target != null) {
            guard.getLookControl().setLookAt(target, 60F, 60F);
            // 타격 페이즈 중에는 더 강한 회전 — 검이 타겟을 정면에서 휘두름
            int t = guard.getAttackTicks();
            // The facing snap covers windup end through active end inclusive, so it lasts
            // activeTicks+1 ticks.
            if (t >= ability.windupTicks && t <= ability.windupTicks + ability.activeTicks) {
                net.minecraft.world.phys.Vec3 toTarget = target.position()
                        .add(0, target.getBbHeight() * 0.5, 0)
                        .subtract(guard.position().add(0, guard.getBbHeight() * 0.5, 0));
                // Near-zero offsets would give an unstable atan2 angle, so rotation is left
                // unchanged when the centres nearly coincide.
                if (toTarget.lengthSqr() > 1.0E-3) {
                    // atan2(z, x) minus 90 converts to entity yaw, where yaw 0 faces +Z.
                    float yaw = (float) (Math.atan2(toTarget.z, toTarget.x)
                            * (180.0 / Math.PI)) - 90.0F;
                    guard.setYRot(yaw);
                    guard.yBodyRot = yaw;
                    guard.yHeadRot = yaw;
                }
            }
        }
        // Attack ticks advance after the rotation check, so the first casting tick sees the value
        // set by beginCast.
        guard.advanceAttackTicks();
        if (guard.getAttackTicks() >= ability.totalCastTicks()) {
            guard.endCurrentCast();
        }
    }

    private boolean shouldGuardOwner(Player owner) {
        if (target == null) return false;
        double otSq = owner.distanceToSqr(target);
        // 타겟이 owner 주변 8블럭 이내면 추가 개입
        if (otSq < 8.0 * 8.0) return true;
        // 타겟 몹이 owner 를 노리고 있으면 더 멀어도 개입
        if (target instanceof net.minecraft.world.entity.Mob m
                && m.getTarget() == owner) return otSq < 16.0 * 16.0;
        return false;
    }

    private void moveBetweenAllyAndTarget(Player ally) {
        Vec3 allyPos = ally.position();
        Vec3 targetPos = target.position();
        Vec3 dir = targetPos.subtract(allyPos);
        double len = dir.length();

        // Closer than 1.5 blocks there is no room between ally and target, so the guard goes to
        // the ally's position.
        if (len < 1.5) {
            guard.getNavigation().moveTo(allyPos.x, allyPos.y, allyPos.z, 1.4);
            return;
        }
        Vec3 unit = dir.scale(1.0 / len);
        // The stop point is 65% of the way but at least 1.5 blocks short of the target; e.g. len 3
        // gives min(1.95, 1.5) = 1.5.
        Vec3 mid = allyPos.add(unit.scale(Math.min(len * 0.65, len - 1.5)));
        guard.getNavigation().moveTo(mid.x, mid.y, mid.z, 1.4);
    }

    private void doOrbit() {
        Vec3 targetPos = target.position();
        // 타겟 주변 orbitRadius 반경의 원 위 좌표 계산
        int directionInt = clockwise ? 1 : -1;
        // Dividing by radius keeps tangential speed near 0.55 blocks per orbit tick regardless of
        // circle size.
        double t = (directionInt * orbitTicks) * 0.55 / orbitRadius;
        Vec3 movePos = targetPos.add(orbitRadius * Math.cos(t), 0, orbitRadius * Math.sin(t));
        // Points near the world floor fall back to the target's height so navigation is not sent
        // into the void.
        if (movePos.y < guard.level().getMinBuildHeight() + 5) {
            movePos = new Vec3(movePos.x, target.getY(), movePos.z);
        }
        guard.getNavigation().moveTo(movePos.x, movePos.y, movePos.z, 1.2);
        // The threshold is re-rolled on every call, so the swap happens after roughly 80 to 139
        // ticks.
        if (orbitTicks > 80 + guard.getRandom().nextInt(60)) {
            clockwise = !clockwise;
            orbitRadius = 5.0F + guard.getRandom().nextFloat() * 4.0F;
            orbitTicks = 0;
        }
    }
}
