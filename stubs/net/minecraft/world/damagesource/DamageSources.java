// Stand-in for Minecraft's DamageSources, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import org.jetbrains.annotations.Nullable;

/** Makes the damage sources of one level. */
public class DamageSources {
    private final DamageSource generic = new DamageSource(DamageTypes.GENERIC);
    private final DamageSource genericKill = new DamageSource(DamageTypes.GENERIC_KILL);
    private final DamageSource fall = new DamageSource(DamageTypes.FALL);
    private final DamageSource magic = new DamageSource(DamageTypes.MAGIC);
    private final DamageSource wither = new DamageSource(DamageTypes.WITHER);

    public DamageSource generic() { return generic; }

    /** Damage that nothing protects against (kill commands). */
    public DamageSource genericKill() { return genericKill; }

    public DamageSource fall() { return fall; }

    public DamageSource magic() { return magic; }

    public DamageSource wither() { return wither; }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }

    /** An explosion: {@code direct} is what exploded, {@code causing} who set it off (then a player explosion). */
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(direct != null && causing != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION,
                direct, causing);
    }

    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) {
        return new DamageSource(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource sonicBoom(Entity warden) {
        return new DamageSource(DamageTypes.SONIC_BOOM, warden);
    }

    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity owner) {
        return new DamageSource(DamageTypes.MOB_PROJECTILE, projectile, owner);
    }
}
