/*
 * Picks a target for a tamed guard from the mobs its protected players last hurt, so the guard
 * joins fights its allies start. canUse runs the same scan as the hurt-by goal but reads each
 * ally's last victim and that hit's timestamp. It keeps the most recently hit victim that passes
 * the score threshold and the combat check, and start assigns that stored victim as the guard's
 * target.
 */
package com.obvolix.entity.bodyguard.ai;

import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.entity.bodyguard.BodyguardThreatScorer;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

/**
 * 소유자/아군이 "공격한" 대상을 추격한다.
 */
public class BodyguardOwnerHurtTargetGoal extends TargetGoal {
    private final ObvolixBodyguardEntity guard;
    private LivingEntity bestVictim;
    /**
     * Per-ally record of the last-hurt timestamp already acted on; a repeated timestamp means that
     * ally has not hit anything new.
     */
    private final Map<UUID, Integer> seenTimestamps = new HashMap<>();

    private static final TargetingConditions COMBAT_NO_LOS =
            TargetingConditions.forCombat().ignoreLineOfSight();

    public BodyguardOwnerHurtTargetGoal(ObvolixBodyguardEntity guard) {
        super(guard, false);
        this.guard = guard;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (!guard.isTame()) return false;
        List<Player> allies = guard.getProtectedPlayers();
        if (allies.isEmpty()) return false;

        if (seenTimestamps.size() > allies.size()) {
            seenTimestamps.keySet().removeIf(id -> {
                for (Player p : allies) if (p.getUUID().equals(id)) return false;
                return true;
            });
        }

        bestVictim = null;
        int bestTickDelta = Integer.MAX_VALUE;
        Player bestAlly = null;
        Player owner = guard.getOwnerAsPlayer();

        for (Player ally : allies) {
            LivingEntity victim = ally.getLastHurtMob();
            if (victim == null) continue;
            int t = ally.getLastHurtMobTimestamp();
            Integer seen = seenTimestamps.get(ally.getUUID());
            if (seen != null && seen == t) continue;

            int score = BodyguardThreatScorer.score(victim, owner, allies, guard);
            if (score <= BodyguardThreatScorer.IGNORE_THRESHOLD) continue;
            if (!canAttack(victim, COMBAT_NO_LOS)) continue;

            // The timestamp is the ally's own tickCount, so the delta is taken from it.
            int tickDelta = ally.tickCount - t;
            // For example, an ally whose tickCount is 250 with a last hit at 240 gives a delta of
            // 10, which beats another ally's delta of 30.
            if (tickDelta < bestTickDelta) {
                bestTickDelta = tickDelta;
                bestVictim = victim;
                bestAlly = ally;
            }
        }
        // Marking only the chosen ally lets a second ally's victim be picked on a later check.
        if (bestAlly != null) seenTimestamps.put(bestAlly.getUUID(), bestAlly.getLastHurtMobTimestamp());
        return bestVictim != null;
    }

    @Override
    public void start() {
        guard.setTarget(bestVictim);
        super.start();
    }
}
