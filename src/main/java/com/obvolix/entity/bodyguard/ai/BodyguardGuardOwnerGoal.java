package com.obvolix.entity.bodyguard.ai;

import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.entity.bodyguard.BodyguardThreatScorer;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * ✨ 위협 받는 보호 대상 플레이어와 위협 사이로 가드를 배치.
 *
 * <h3>판정 순서</h3>
 * <ol>
 *   <li>앉기 명령 / 경비 모드 아닐 것</li>
 *   <li>현재 타겟 (자동 추적 대상) 없을 것</li>
 *   <li>각 보호 대상 주변 {@link #SCAN_RADIUS} 블록 안의 위협 엔티티 탐색</li>
 *   <li>가장 급한 플레이어와 위협 사이 지점으로 가드 이동</li>
 * </ol>
 */
public class BodyguardGuardOwnerGoal extends Goal {

    /** 보호 대상 플레이어 주변 위협 탐지 반경. */
    private static final double SCAN_RADIUS = 18.0;
    /** 목표 지점이 가드로부터 이 거리 제곱 안이면 이동 생략. */
    private static final double DEAD_ZONE_SQ = 4.0;
    /** 이동 명령 재발행 최소 간격 (틱) — 매 틱 경로를 다시 잡지 않도록. */
    private static final int MIN_INTERVAL_TICKS = 20;

    private final ObvolixBodyguardEntity guard;
    private LivingEntity topThreat;
    /**
     * ✨ 가장 급하게 보호가 필요한 protected player — 가드가 이 플레이어와
     * 위협 사이로 이동해서 intercept. 주인일 수도, 다른 플레이어일 수도 있음.
     */
    private net.minecraft.world.entity.player.Player threatenedAlly;
    /** 마지막 이동 명령 이후 경과 틱 */
    private int ticksSinceRepath;

    public BodyguardGuardOwnerGoal(ObvolixBodyguardEntity guard) {
        this.guard = guard;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (guard.isOrderedToSit()) return false;
        // Any live combat target yields movement to the engage goal; this goal only positions the
        // guard when idle.
        if (guard.getTarget() != null && guard.getTarget().isAlive()) return false;
        if (guard.isSentinelMode()) return false;
        net.minecraft.world.entity.player.Player owner = guard.getOwnerAsPlayer();
        if (owner == null) return false;
        // owner 가 64블럭 밖이면 중단
        if (owner.distanceToSqr(guard) > 64.0 * 64.0) return false;
        return pickMostThreatenedAlly();
    }

    @Override
    public boolean canContinueToUse() {
        if (guard.isOrderedToSit()) return false;
        if (guard.getTarget() != null && guard.getTarget().isAlive()) return false;
        if (guard.isSentinelMode()) return false;
        net.minecraft.world.entity.player.Player owner = guard.getOwnerAsPlayer();
        if (owner == null) return false;
        return pickMostThreatenedAlly();
    }

    /**
     * ✨ 각 protected player 주변 위협을 찾고, 플레이어 체력과 위협 거리로 긴급도를 매겨
     * 가장 급한 플레이어-위협 쌍을 선택. 주인은 소폭 가산.
     */
    private boolean pickMostThreatenedAlly() {
        topThreat = null;
        threatenedAlly = null;
        net.minecraft.world.entity.player.Player owner = guard.getOwnerAsPlayer();
        java.util.List<net.minecraft.world.entity.player.Player> allies = guard.getProtectedPlayers();
        if (allies.isEmpty()) return false;
        // Starting at MIN_VALUE ensures the first ally with any threat is selected even at zero
        // urgency.
        int bestUrgency = Integer.MIN_VALUE;
        for (net.minecraft.world.entity.player.Player ally : allies) {
            LivingEntity threat = findTopThreat(ally);
            if (threat == null) continue;
            int urgency = 0;
            // 플레이어 체력이 낮을수록 긴급
            if (ally.getHealth() < ally.getMaxHealth() * 0.5f) urgency += 100;
            if (ally.getHealth() < ally.getMaxHealth() * 0.25f) urgency += 100;
            // 위협이 가까울수록 긴급
            urgency += (int) Math.max(0, SCAN_RADIUS - threat.distanceTo(ally));
            // 주인 가산 (+5)
            if (ally == owner) urgency += 5;
            if (urgency > bestUrgency) {
                bestUrgency = urgency;
                topThreat = threat;
                threatenedAlly = ally;
            }
        }
        // False when no ally has a threat scoring above 5, which ends or blocks the goal.
        return topThreat != null;
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void start() {
        // Starting at the interval lets the first tick repath immediately instead of waiting 20
        // ticks.
        ticksSinceRepath = MIN_INTERVAL_TICKS; // 즉시 첫 이동 계산 실행
    }

    @Override
    public void stop() {
        guard.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (threatenedAlly == null || topThreat == null) return;

        guard.getLookControl().setLookAt(topThreat, 30F, 30F);

        // 이동 명령은 MIN_INTERVAL_TICKS 마다 한 번만.
        ticksSinceRepath++;
        if (ticksSinceRepath < MIN_INTERVAL_TICKS) return;
        ticksSinceRepath = 0;

        // threatenedAlly 와 topThreat 사이 지점 + dead zone.
        net.minecraft.world.phys.Vec3 allyPos = threatenedAlly.position();
        net.minecraft.world.phys.Vec3 threatPos = topThreat.position();
        net.minecraft.world.phys.Vec3 dir = threatPos.subtract(allyPos);
        double len = dir.length();
        net.minecraft.world.phys.Vec3 station;
        if (len < 1.5) {
            // 위협이 ally 바로 앞 — ally 주변 최대 1블럭 랜덤 위치
            station = allyPos.add(
                    (guard.getRandom().nextDouble() - 0.5) * 2,
                    0,
                    (guard.getRandom().nextDouble() - 0.5) * 2);
        } else {
            net.minecraft.world.phys.Vec3 unit = dir.scale(1.0 / len);
            // ally 로부터 위협 쪽으로 최대 2.5 블럭 (위협 1.5 블럭 앞까지)
            double offset = Math.min(2.5, len - 1.5);
            station = allyPos.add(unit.scale(offset));
        }
        // 이미 목표 근처면 이동 생략
        if (station.distanceToSqr(guard.position()) < DEAD_ZONE_SQ) return;
        // 월드 하단 근처면 ally 높이로 보정
        if (station.y < guard.level().getMinBuildHeight() + 5) {
            station = new net.minecraft.world.phys.Vec3(station.x, allyPos.y, station.z);
        }
        guard.getNavigation().moveTo(station.x, station.y, station.z, 1.3);
    }

    /**
     * ally 주변 {@link #SCAN_RADIUS} 블록 내에서 위협 점수가 가장 높은 엔티티 탐색 —
     * {@link BodyguardThreatScorer#score} 로 점수를 매기고 점수 5 이하는 제외.
     */
    private LivingEntity findTopThreat(net.minecraft.world.entity.player.Player ally) {
        net.minecraft.world.phys.AABB box = ally.getBoundingBox()
                .inflate(SCAN_RADIUS);
        java.util.List<LivingEntity> candidates = guard.level().getEntitiesOfClass(
                LivingEntity.class, box);
        LivingEntity best = null;
        // Only scores strictly above 5 qualify, and the highest wins; ties keep the earlier
        // entity.
        int bestScore = BodyguardThreatScorer.IGNORE_THRESHOLD; // 5 이하 제외
        java.util.List<net.minecraft.world.entity.player.Player> allies = guard.getProtectedPlayers();
        net.minecraft.world.entity.player.Player owner = guard.getOwnerAsPlayer();
        for (LivingEntity le : candidates) {
            int s = BodyguardThreatScorer.score(le, owner, allies, guard);
            if (s > bestScore) { bestScore = s; best = le; }
        }
        return best;
    }
}
