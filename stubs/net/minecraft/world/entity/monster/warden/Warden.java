// Stand-in for Minecraft's Warden, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Picks targets through goals here; Minecraft's warden runs on its brain alone, choosing targets
 * by anger from vibrations and smell.
 */
public class Warden extends Monster {
    public static final int SONIC_BOOM_DELAY = 34;
    private final Brain<Warden> brain = new Brain<>();
    private int boomAt = -1;

    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
    }

    public Brain<Warden> getBrain() { return brain; }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 500.0).add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0).add(Attributes.ATTACK_DAMAGE, 30.0).add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    /**
     * The sonic boom: with a target within 15 blocks and no SONIC_BOOM_COOLDOWN memory, it charges for
     * {@link #SONIC_BOOM_DELAY} ticks (the SONIC_BOOM_SOUND_DELAY memory), then deals 10 SONIC_BOOM damage to the
     * target and rests 40 ticks. Erasing the delay memory while charging cancels that boom.
     */
    @Override
    protected void serverAiStep() {
        brain.tick((ServerLevel) level(), this);
        LivingEntity target = getTarget();
        if (boomAt >= 0 && !brain.hasMemoryValue(MemoryModuleType.SONIC_BOOM_SOUND_DELAY)) {
            if (tickCount >= boomAt && target != null && target.isAlive() && distanceToSqr(target) <= 20 * 20) {
                // Only damages here; Minecraft's sonic boom also pushes the target away, reduced
                // by its knockback resistance.
                target.hurt(damageSources().sonicBoom(this), 10.0F);
            }
            boomAt = -1;
            brain.setMemoryWithExpiry(MemoryModuleType.SONIC_BOOM_COOLDOWN, Unit.INSTANCE, 40L);
        } else if (boomAt < 0 && target != null && target.isAlive() && distanceToSqr(target) <= 15 * 15
                && !brain.hasMemoryValue(MemoryModuleType.SONIC_BOOM_COOLDOWN)) {
            brain.setMemoryWithExpiry(MemoryModuleType.SONIC_BOOM_SOUND_DELAY, Unit.INSTANCE, SONIC_BOOM_DELAY);
            boomAt = tickCount + SONIC_BOOM_DELAY;
        }
        super.serverAiStep();
    }
}
