/*
 * Cancels an explosion caused directly by an end crystal when at least one player allowed to use
 * Obvolix, in the same level, stands within the configured radius of its center.
 */
package com.obvolix.ability.effect;

import com.obvolix.config.ObvolixConfig;
import com.obvolix.util.ObvolixAccess;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Obvolix 사용자 주변 반경 내 엔드 크리스탈 폭발을 취소한다.
 */
public class CrystalWardHandler {

    /**
     * One Obvolix user within the radius cancels the explosion for everyone.
     */
    public static void onExplosionStart(ExplosionEvent.Start event) {
        if (!ObvolixConfig.CRYSTAL_WARD_ENABLED.get()) return;
        if (!(event.getLevel() instanceof ServerLevel sl)) return;

        Entity src = event.getExplosion().getDirectSourceEntity();
        if (!(src instanceof EndCrystal)) return;

        Vec3 boom = new Vec3(
                event.getExplosion().center().x,
                event.getExplosion().center().y,
                event.getExplosion().center().z);

        double r = ObvolixConfig.CRYSTAL_WARD_RADIUS.get();
        for (ServerPlayer p : sl.players()) {
            if (!ObvolixAccess.canUseObvolix(p)) continue;
            // Squared distances avoid a square root. With a radius of 6, a player 5 blocks away
            // gives 25 ≤ 36 and cancels the explosion, and the first match ends the search.
            if (p.position().distanceToSqr(boom) <= r * r) {
                event.setCanceled(true);
                return;
            }
        }
    }
}
