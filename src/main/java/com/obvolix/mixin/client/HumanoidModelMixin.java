/*
 * Intercepts HumanoidModel's right-arm and left-arm posing for players and lets EventPosePlayer
 * listeners take over. Each hook returns before creating an event unless the entity is a Player
 * and PlayerPoseHandler reports an active pose source. When a listener marks the event handled,
 * the vanilla arm pose is cancelled.
 */
package com.obvolix.mixin.client;

import com.obvolix.client.cinematic.PlayerPoseHandler;
import com.obvolix.client.event.EventPosePlayer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Leitet die Arm-Pose von Spielern an {@link EventPosePlayer} weiter, solange eine Pose-Quelle aktiv ist.
 */
@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin {

    @Inject(method = "poseRightArm", at = @At("HEAD"), cancellable = true)
    private void obvolix$poseRightArm(LivingEntity entity, CallbackInfo ci) {
        if (!(entity instanceof Player) || !PlayerPoseHandler.anyPoseSourceActive()) {
            return;
        }
        // The cast through Object lets the mixin pass itself as the model. The boolean marks the
        // arm: false here for the right arm, true in the left-arm hook.
        EventPosePlayer event = new EventPosePlayer((HumanoidModel<?>) (Object) this, entity, false);
        NeoForge.EVENT_BUS.post(event);
        // If no listener handles the event, vanilla posing runs as usual.
        if (event.isHandled()) {
            ci.cancel();
        }
    }

    @Inject(method = "poseLeftArm", at = @At("HEAD"), cancellable = true)
    private void obvolix$poseLeftArm(LivingEntity entity, CallbackInfo ci) {
        if (!(entity instanceof Player) || !PlayerPoseHandler.anyPoseSourceActive()) {
            return;
        }
        EventPosePlayer event = new EventPosePlayer((HumanoidModel<?>) (Object) this, entity, true);
        NeoForge.EVENT_BUS.post(event);
        if (event.isHandled()) {
            ci.cancel();
        }
    }
}
