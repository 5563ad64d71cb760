/*
 * Runs before damage is applied to a player who may use Obvolix. During resurrection it zeroes all
 * damage, even when Sanctuary is on cooldown. Otherwise, unless Sanctuary is on cooldown, a hit
 * that would leave health at or below the configured threshold becomes zero damage and forces
 * Sanctuary to trigger.
 */
package com.obvolix.ability.effect;

import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.ability.impl.SanctuaryAbility;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.util.ObvolixAccess;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * 피해 후 남은 체력이 임계값 이하가 되는 치명 피해 검출 시
 * SanctuaryAbility.forceTrigger() 호출 + 원피해 0화.
 */
public class SanctuaryTriggerHandler {

    public static void onDamagePre(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!ObvolixAccess.canUseObvolix(player)) return;
        PlayerAbilityData data = player.getData(ObvolixAttachments.ABILITY_DATA);
        long t = player.level().getGameTime();

        // 부활 중 무적
        if (data.isResurrectionActive(t)) {
            event.setNewDamage(0f);
            return;
        }
        if (data.isOnCooldown(AbilityType.SANCTUARY, t)) return;

        float remaining = player.getHealth() - event.getNewDamage();
        float threshold = (float) (double) ObvolixConfig.SANCTUARY_HP_THRESHOLD.get();
        // For example, with a threshold of 2, a player at 10 health taking 9 is left with 1 and
        // triggers Sanctuary, while taking 7 leaves 3 and passes through.
        if (remaining > threshold) return;

        event.setNewDamage(0f);
        SanctuaryAbility.forceTrigger(player, data);
    }
}
