// Stand-in for Minecraft's ProjectileDeflection, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ProjectileDeflection {
    ProjectileDeflection NONE = (projectile, entity, random) -> { };
    /** Sends the projectile back at half speed, turned around by 170–190 degrees. */
    ProjectileDeflection REVERSE = (projectile, entity, random) -> {
        float turn = 170.0F + random.nextFloat() * 20.0F;
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(-0.5));
        projectile.setYRot(projectile.getYRot() + turn);
        projectile.yRotO += turn;
        projectile.hurtMarked = true;
    };

    void deflect(Projectile projectile, @Nullable Entity entity, RandomSource random);
}
