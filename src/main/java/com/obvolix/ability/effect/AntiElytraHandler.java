package com.obvolix.ability.effect;

import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.ObvolixDamageSources;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 마톨니르 진입 플레이어가 반경 내 다른 플레이어의 활강을 강제 해제한다.
 * 팀원 면제, 매 tick 활성.
 */
public class AntiElytraHandler {

    /**
     * Runs every tick for each player, but only does work for a player who can use Obvolix and is in
     * Mjolnir mode.
     */
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        if (!ObvolixConfig.ANTI_ELYTRA_ENABLED.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer admin)) return;
        if (!ObvolixAccess.canUseObvolix(admin)) return;
        if (!(admin.level() instanceof ServerLevel sl)) return;

        PlayerAbilityData data = admin.getData(ObvolixAttachments.ABILITY_DATA);
        if (!data.isMjolnirMode()) return;

        double r = ObvolixConfig.ANTI_ELYTRA_RADIUS.get();
        // The box is the player's own bounding box grown by r on every side, so the reach is a
        // cube, not a sphere.
        AABB box = admin.getBoundingBox().inflate(r);

        for (Player p : sl.getEntitiesOfClass(Player.class, box)) {
            if (p == admin) continue;
            // Other Obvolix users and teammates are exempt, and only players who are gliding are
            // touched.
            if (ObvolixAccess.canUseObvolix(p)) continue;
            if (ObvolixDamageSources.areTeammates(admin, p)) continue;
            if (!p.isFallFlying()) continue;
            p.stopFallFlying();
        }
    }
}
