// Stand-in for Minecraft's TargetingConditions, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.jetbrains.annotations.Nullable;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;

    private TargetingConditions(boolean isCombat) { this.isCombat = isCombat; }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }

    public TargetingConditions range(double range) { this.range = range; return this; }
    public TargetingConditions ignoreLineOfSight() { this.checkLineOfSight = false; return this; }
    public TargetingConditions ignoreInvisibilityTesting() { this.testInvisible = false; return this; }

    public boolean test(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.canBeSeenByAnyone()) return false;
        if (attacker == null) return !isCombat || target.canBeSeenAsEnemy();
        if (isCombat && (!attacker.canAttack(target) || attacker.isAlliedTo(target))) return false;
        // Range is used as given here, so testInvisible has no effect; Minecraft scales it by the
        // target's visibility unless invisibility testing is off, and floors it at 2 blocks.
        if (range > 0.0 && attacker.distanceToSqr(target) > range * range) return false;
        return !checkLineOfSight || !(attacker instanceof Mob mob) || mob.hasLineOfSight(target);
    }
}
