/*
 * Picks a target for a tamed guard from the mobs that last hurt its protected players. canUse
 * checks each ally's last attacker, skips hits already acted on, and drops attackers that score at
 * or below the ignore threshold or fail the combat check, which ignores line of sight. It stores
 * the attacker with the most recent hit, and start hands that stored attacker to the guard, so
 * start relies on canUse having just run.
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
 * 소유자/아군을 "때린" 대상을 추격한다.
 */
public class BodyguardOwnerHurtByTargetGoal extends TargetGoal {
    private final ObvolixBodyguardEntity guard;
    private LivingEntity bestAttacker;
    /**
     * Maps each ally's UUID to the hurt timestamp already turned into a target, so one hit
     * triggers this goal only once.
     */
    private final Map<UUID, Integer> seenTimestamps = new HashMap<>();

    private static final TargetingConditions COMBAT_NO_LOS =
            TargetingConditions.forCombat().ignoreLineOfSight();

    public BodyguardOwnerHurtByTargetGoal(ObvolixBodyguardEntity guard) {
        super(guard, false);
        this.guard = guard;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (!guard.isTame()) return false;
        List<Player> allies = guard.getProtectedPlayers();
        if (allies.isEmpty()) return false;

        // 아군 변경에 따른 stale UUID 정리
        if (seenTimestamps.size() > allies.size()) {
            // Pruning runs only when entries outnumber allies, so a swapped-in ally can leave a
            // stale entry in place until the map grows past the list.
            seenTimestamps.keySet().removeIf(id -> {
                for (Player p : allies) if (p.getUUID().equals(id)) return false;
                return true;
            });
        }

        bestAttacker = null;
        int bestTickDelta = Integer.MAX_VALUE;
        Player bestAlly = null;
        Player owner = guard.getOwnerAsPlayer();

        for (Player ally : allies) {
            LivingEntity attacker = ally.getLastHurtByMob();
            if (attacker == null) continue;
            int t = ally.getLastHurtByMobTimestamp();
            Integer seen = seenTimestamps.get(ally.getUUID());
            // An unchanged timestamp means no new hit since the last pick; for example, a seen
            // value of 400 and a t of 400 skips this ally.
            if (seen != null && seen == t) continue;

            int score = BodyguardThreatScorer.score(attacker, owner, allies, guard);
            if (score <= BodyguardThreatScorer.IGNORE_THRESHOLD) continue;
            if (!canAttack(attacker, COMBAT_NO_LOS)) continue;

            // Smaller delta means a more recent hit, so the freshest attacker across all allies
            // wins. The timestamp is the ally's own tickCount, so the delta is taken from it.
            int tickDelta = ally.tickCount - t;
            // Strict less-than keeps the earlier ally in list order when two deltas tie.
            if (tickDelta < bestTickDelta) {
                bestTickDelta = tickDelta;
                bestAttacker = attacker;
                bestAlly = ally;
            }
        }
        // Only the winning ally is marked, so other allies' unhandled hits stay eligible on the
        // next check.
        if (bestAlly != null) seenTimestamps.put(bestAlly.getUUID(), bestAlly.getLastHurtByMobTimestamp());
        return bestAttacker != null;
    }

    @Override
    public void start() {
        guard.setTarget(bestAttacker);
        super.start();
    }
}
