package com.obvolix.entity.bodyguard.ai;

import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.entity.bodyguard.BodyguardThreatScorer;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * 가드 또는 소유자·아군 주변에 적대 위협이 있으면 자동으로 어그로를 잡는다.
 *
 * <p>스캔 모드가 두 가지 (상황 적응형):
 *
 * <ul>
 *   <li><b>평시</b> (모두 안전): 4틱에 1회 ({@link #IDLE_SCAN_INTERVAL}).
 *   <li><b>전투중</b> (아군이 최근 데미지 받음/체력 50% 미만): 2틱에 1회 ({@link #COMBAT_SCAN_INTERVAL}).
 * </ul>
 *
 * <p>위협 점수는 {@link BodyguardThreatScorer#score} 위임.
 *
 * <p>현재 타깃이 살아 있으면 {@link ObvolixBodyguardEntity#setTarget}으로 교체 —
 * {@code canUse} 자동 해제로는 교체 안 됨.
 */
public class BodyguardThreatTargetGoal extends Goal {
    /**
     * Scan box is built around the guard and every protected ally, each inflated by this radius.
     */
    private static final double SCAN_RADIUS = 32.0;
    private static final int IDLE_SCAN_INTERVAL = 4;
    private static final int COMBAT_SCAN_INTERVAL = 2;

    /** 아군이 최근 60틱(3초) 안에 공격당했으면 전투 모드. */
    private static final int ALLY_DAMAGE_RECENT_TICKS = 60;

    /** 현재 타깃 → 새 타깃 교체 시 최소 점수 우위. 떨림 방지. */
    private static final int SWITCH_MARGIN = 35;

    private final ObvolixBodyguardEntity guard;
    private int ticksSinceScan;

    public BodyguardThreatTargetGoal(ObvolixBodyguardEntity guard) {
        this.guard = guard;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (guard.isOrderedToSit()) return false;

        // Counter runs every canUse call; switching between 2 and 4 mid-count just takes effect on
        // the next comparison.
        ticksSinceScan++;
        int interval = isAnyAllyInRecentDanger() ? COMBAT_SCAN_INTERVAL : IDLE_SCAN_INTERVAL;
        if (ticksSinceScan < interval) return false;
        ticksSinceScan = 0;

        List<Player> protectedAllies = guard.getProtectedPlayers();
        Player owner = guard.getOwnerAsPlayer();
        LivingEntity best = pickBestThreat(owner, protectedAllies);
        if (best == null) return false;

        LivingEntity current = guard.getTarget();
        if (current != null && current.isAlive()) {
            int currentScore = BodyguardThreatScorer.score(current, owner, protectedAllies, guard);
            int newScore = BodyguardThreatScorer.score(best, owner, protectedAllies, guard);
            // 새 위협이 "지금 아군을 직접 공격 중" 이면 즉시 교체 (score 차이 무시).
            boolean newAttackingAlly = isAttackingAnyAlly(best, protectedAllies);
            boolean currentAttackingAlly = isAttackingAnyAlly(current, protectedAllies);
            if (newAttackingAlly && !currentAttackingAlly) {
                guard.setTarget(best);
                // canUse always returns false; the goal never runs and acts purely through
                // setTarget as a side effect.
                return false;
            }
            // Example: current scores 40, a new threat needs at least 75 to replace it.
            if (newScore < currentScore + SWITCH_MARGIN) return false;
        }
        guard.setTarget(best);
        return false; // setTarget 자체가 즉시 추격 처리
    }

    /** 아군이 최근 데미지를 입었거나 체력이 절반 미만이면 true. */
    private boolean isAnyAllyInRecentDanger() {
        List<Player> allies = guard.getProtectedPlayers();
        if (allies.isEmpty()) return false;
        // 아군만 검사 (가드 본인은 제외).
        for (Player ally : allies) {
            long lastHurt = ally.getLastHurtByMobTimestamp();
            // 피격 시각은 아군 자신의 tickCount 기준으로 기록된다.
            if (lastHurt > 0 && (ally.tickCount - lastHurt) < ALLY_DAMAGE_RECENT_TICKS) return true;
            // Below half health counts as danger regardless of how long ago the hit was.
            if (ally.getHealth() < ally.getMaxHealth() * 0.5f) return true;
        }
        return false;
    }

    /** 후보가 보호 아군을 직접 공격/조준 중이면 true — 즉시 교체 트리거. */
    private static boolean isAttackingAnyAlly(LivingEntity candidate, List<Player> allies) {
        if (candidate == null) return false;
        for (Player ally : allies) {
            if (candidate instanceof Mob mob && mob.getTarget() == ally) return true;
            if (candidate.getLastHurtMob() == ally) return true;
            // Three independent signals: mob aggro, last hit dealt, last hit received; any one is
            // enough.
            if (ally.getLastHurtByMob() == candidate) return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return false; // setTarget이 처리
    }

    private LivingEntity pickBestThreat(Player owner, List<Player> protectedAllies) {
        AABB box = guard.getBoundingBox().inflate(SCAN_RADIUS);
        // 다른 아군도 포함
        for (Player ally : protectedAllies) {
            // minmax grows one box to cover all, so far-apart allies can produce a very large
            // search volume.
            box = box.minmax(ally.getBoundingBox().inflate(SCAN_RADIUS));
        }
        List<LivingEntity> candidates = guard.level().getEntitiesOfClass(LivingEntity.class, box);
        LivingEntity best = null;
        // Starting at 5 means only candidates scoring above 5 can be returned; otherwise null.
        int bestScore = BodyguardThreatScorer.IGNORE_THRESHOLD;
        for (LivingEntity le : candidates) {
            int s = BodyguardThreatScorer.score(le, owner, protectedAllies, guard);
            if (s > bestScore) {
                bestScore = s;
                best = le;
            }
        }
        return best;
    }
}
