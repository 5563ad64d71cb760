// Stand-in for Minecraft's Skeleton, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The archer: targets the nearest player, keeps within 15 blocks of it and shoots an arrow every 20 ticks. */
public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(4, new ShootGoal());
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Shoots an arrow at the target, aimed at its middle with a lift for the drop, at 1.6 blocks a tick. */
    public void performRangedAttack(LivingEntity target) {
        Arrow arrow = new Arrow(level(), this);
        double dx = target.getX() - getX(), dz = target.getZ() - getZ();
        double dy = target.getY(1.0 / 3.0) - arrow.getY();
        double lift = Math.sqrt(dx * dx + dz * dz) * 0.2;
        // The aim is exact in this stub; Minecraft's skeleton adds a spread of 14 minus 4 per
        // difficulty level and plays a shooting sound.
        Vec3 aim = new Vec3(dx, dy + lift, dz).normalize();
        arrow.setDeltaMovement(aim.scale(1.6));
        level().addFreshEntity(arrow);
    }

    private final class ShootGoal extends Goal {
        private int attackTime = -1;

        ShootGoal() { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override public boolean canUse() { return getTarget() != null && getTarget().isAlive(); }
        @Override public boolean requiresUpdateEveryTick() { return true; }
        @Override public void start() { setAggressive(true); }
        @Override public void stop() { setAggressive(false); attackTime = -1; getNavigation().stop(); }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            if (target == null) return;
            getLookControl().setLookAt(target, 30.0F, 30.0F);
            boolean seen = hasLineOfSight(target);
            if (distanceToSqr(target) > 15 * 15 || !seen) getNavigation().moveTo(target, 1.0);
            else getNavigation().stop();
            if (seen && --attackTime <= 0) {
                if (attackTime == 0) performRangedAttack(target);
                // Fires every 20 ticks here; Minecraft's skeleton waits 40 ticks outside hard
                // difficulty and must draw its bow first.
                attackTime = 20;
            }
        }
    }
}
