/*
 * Turns the guard's head toward its owner while idle: canUse admits the goal only with no living
 * target and the owner within 10 blocks, and tick re-aims the look control every tick. Only the
 * LOOK flag is claimed, so movement goals can run alongside.
 */
package com.obvolix.entity.bodyguard.ai;

import com.obvolix.entity.ObvolixBodyguardEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * 가드가 플레이어를 쳐다보는 시선 처리.
 * 살아있는 타겟이 있거나 owner 가 10블록 밖이면 비활성화.
 */
public class BodyguardLookAtOwnerGoal extends Goal {

    private final ObvolixBodyguardEntity guard;

    public BodyguardLookAtOwnerGoal(ObvolixBodyguardEntity guard) {
        this.guard = guard;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (guard.getTarget() != null && guard.getTarget().isAlive()) return false;
        Player o = guard.getOwnerAsPlayer();
        return o != null && guard.distanceToSqr(o) < 10.0 * 10.0;
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        Player o = guard.getOwnerAsPlayer();
        // The owner lookup is repeated here because it may return null after canUse passed.
        if (o == null) return;
        guard.getLookControl().setLookAt(o, 10F, 10F);
    }
}
