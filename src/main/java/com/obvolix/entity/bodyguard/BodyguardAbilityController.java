package com.obvolix.entity.bodyguard;

import com.obvolix.entity.ObvolixBodyguardEntity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Holds per-ability cooldowns for one bodyguard and picks which
 * ready ability fits the current combat situation.
 */
public class BodyguardAbilityController {

    /** Per-ability cooldown remaining in ticks. 0 == ready. */
    private final Map<BodyguardAbility, Integer> cooldowns = new EnumMap<>(BodyguardAbility.class);

    /**
     * Every ability starts at 0, so all are ready straight away.
     */
    public BodyguardAbilityController() {
        for (BodyguardAbility a : BodyguardAbility.values()) {
            cooldowns.put(a, 0);
        }
    }

    /** Tick all cooldowns down by one. */
    public void tick() {
        // The count stops at 0 and never goes negative.
        for (var e : cooldowns.entrySet()) {
            int v = e.getValue();
            if (v > 0) e.setValue(v - 1);
        }
    }

    /**
     * An ability missing from the map counts as ready.
     */
    public boolean isReady(BodyguardAbility a) {
        return cooldowns.getOrDefault(a, 0) <= 0;
    }

    public int getCooldown(BodyguardAbility a) {
        return cooldowns.getOrDefault(a, 0);
    }

    /** Starts the ability's cooldown window. */
    public void startCooldown(BodyguardAbility a) {
        // The window is the ability's full cooldownTicks and does not include cast time.
        cooldowns.put(a, a.cooldownTicks);
    }

    /** Forcibly set a cooldown to N ticks (clamped at 0). */
    public void setCooldown(BodyguardAbility a, int ticks) {
        cooldowns.put(a, Math.max(0, ticks));
    }

    /**
     * This is the live map rather than a copy, so a caller's writes change the cooldowns.
     */
    public Map<BodyguardAbility, Integer> getCooldownsView() {
        return cooldowns;
    }

    /**
     * Choose the ability to cast against {@code target}, in priority order.
     * Returns {@link BodyguardAbility#NONE} when there is no live target or
     * nothing fitting is ready.
     */
    public BodyguardAbility pick(ObvolixBodyguardEntity guard, @Nullable Player owner, LivingEntity target) {
        if (target == null || !target.isAlive()) return BodyguardAbility.NONE;

        double targetDist = guard.distanceTo(target);
        List<Player> protectedAllies = guard.getProtectedPlayers();

        // Shield a badly hurt ally that is close to the target
        if (isReady(BodyguardAbility.AEGIS_BARRIER)) {
            for (Player ally : protectedAllies) {
                float hpPct = ally.getHealth() / ally.getMaxHealth();
                // 64.0 is a squared distance, so the ally must be within 8 blocks of the target.
                if (hpPct < 0.3F && ally.distanceToSqr(target) < 64.0) {
                    return BodyguardAbility.AEGIS_BARRIER;
                }
            }
        }
        // Shield self when low
        if (isReady(BodyguardAbility.AEGIS_BARRIER) && guard.getHealth() < guard.getMaxHealth() * 0.3F) {
            return BodyguardAbility.AEGIS_BARRIER;
        }
        // Far target with a large height difference
        if (isReady(BodyguardAbility.VOID_BARRAGE) && targetDist > 14.0
                && Math.abs(target.getY() - guard.getY()) > 4.0) {
            return BodyguardAbility.VOID_BARRAGE;
        }

        // Crowd around the guard or around any ally
        int crowdAround = countEnemiesInRadius(guard, owner, protectedAllies, guard.position(), 5.5);
        if (crowdAround >= 3 && isReady(BodyguardAbility.THUNDERCLAP)) {
            return BodyguardAbility.THUNDERCLAP;
        }
        for (Player ally : protectedAllies) {
            int crowdAlly = countEnemiesInRadius(guard, owner, protectedAllies, ally.position(), 5.5);
            if (crowdAlly >= 3 && isReady(BodyguardAbility.THUNDERCLAP)) {
                return BodyguardAbility.THUNDERCLAP;
            }
        }

        // Crowd in front of the guard towards the target
        int crowdCone = countEnemiesInCone(guard, target, protectedAllies, 12.0, 0.4);
        // The target itself always counts towards the cone total, so two more threats in the cone
        // are enough.
        if (crowdCone >= 3 && isReady(BodyguardAbility.GUARDIAN_PYRE) && targetDist < 14.0) {
            return BodyguardAbility.GUARDIAN_PYRE;
        }

        if (targetDist > 18.0 && isReady(BodyguardAbility.VOID_BARRAGE)) {
            return BodyguardAbility.VOID_BARRAGE;
        }
        // Between 5 and 6 blocks the lance is the only ranged choice. Voidstep is reached only
        // when the lance is cooling down and the target is beyond 6 blocks.
        if (targetDist > 5.0 && isReady(BodyguardAbility.VOID_LANCE)) {
            return BodyguardAbility.VOID_LANCE;
        }
        // Between 3.5 and 5 blocks nothing melee fits, so this range can return NONE.
        if (targetDist < 3.5 && isReady(BodyguardAbility.CRUSHING_GRASP)) {
            return BodyguardAbility.CRUSHING_GRASP;
        }
        if (targetDist > 6.0 && isReady(BodyguardAbility.VOIDSTEP)) {
            return BodyguardAbility.VOIDSTEP;
        }
        return BodyguardAbility.NONE;
    }

    /** Counts threats in a box around {@code center}; stops counting at 4. */
    private static int countEnemiesInRadius(ObvolixBodyguardEntity guard, @Nullable Player owner,
                                            List<Player> protectedAllies, Vec3 center, double radius) {
        // The box is a cube with an edge of twice the radius, so corner entities up to about
        // radius × 1.73 away are counted.
        AABB box = AABB.ofSize(center, radius * 2.0, radius * 2.0, radius * 2.0);
        int count = 0;
        for (LivingEntity le : guard.level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (BodyguardThreatScorer.score(le, owner, protectedAllies, guard) > BodyguardThreatScorer.IGNORE_THRESHOLD
                    && ++count >= 4) {
                return 4;
            }
        }
        return count;
    }

    /**
     * Counts the target plus every threat within {@code range} whose direction
     * from the guard is within the cone (dot product >= {@code dotMin}).
     */
    private static int countEnemiesInCone(ObvolixBodyguardEntity guard, LivingEntity target,
                                          List<Player> protectedAllies, double range, double dotMin) {
        Vec3 forward = target.position().subtract(guard.position());
        double fLen = forward.length();
        // If the target shares the guard's position there is no direction to measure, so the cone
        // counts as empty.
        if (fLen < 0.001) return 0;
        forward = forward.scale(1.0 / fLen);

        AABB box = guard.getBoundingBox().inflate(range);
        int count = 0;
        // The owner comes from the guard here, not from pick's owner argument.
        Player owner = guard.getOwnerAsPlayer();
        for (LivingEntity le : guard.level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (le == target) {
                count++;
                continue;
            }
            // Any positive score is counted here, which is a looser test than the IGNORE_THRESHOLD
            // cut used for the radius count.
            if (BodyguardThreatScorer.score(le, owner, protectedAllies, guard) <= 0) continue;
            Vec3 toEnt = le.position().subtract(guard.position());
            double tLen = toEnt.length();
            // The box is inflated per axis, so this trims it to a true sphere of the given range.
            // With dotMin 0.4 the cone has a half-angle of about 66 degrees.
            if (tLen < 0.001 || tLen > range) continue;
            double dot = forward.dot(toEnt.scale(1.0 / tLen));
            if (dot >= dotMin) count++;
        }
        return count;
    }
}
