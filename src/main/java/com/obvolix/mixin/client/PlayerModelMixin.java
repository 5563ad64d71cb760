/*
 * While ClientResurrectionState holds an entry for a player, bends that player's model toward a
 * cross pose. At the head of setupAnim, the limb-swing amount is scaled down by the entry's pose
 * factor, so vanilla animation swings less. At the tail, the finished pose is blended toward fixed
 * target angles, attack and swim amounts are damped, and the overlay parts and cape are realigned.
 * Both hooks compute progress from the level's game time plus the partial tick. Both do nothing
 * when no entry exists or progress has reached 1.
 */
package com.obvolix.mixin.client;

import com.obvolix.client.cinematic.ClientResurrectionState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wirkt nur auf PlayerModel.
 *
 * Auswirkungen während einer Wiederbelebungs-Animation:
 *  - Die Limb-Swing-Amplitude wird mit dem Pose-Faktor gegen 0 gemischt, damit Arme und Beine nicht wackeln.
 *  - Die Pose wird in eine Kreuz-Pose (Arme seitlich ausgestreckt) überblendet.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin<T extends LivingEntity> {

    /** Dämpft die übergebene Swing-Amplitude gemäß dem Pose-Faktor der laufenden Animation. */
    @ModifyVariable(
            method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 1)
    private float obvolix$dampLimbSwingAmount(float limbSwingAmount, T entity,
                                            float limbSwing, float ignoredAmount,
                                            float ageInTicks, float netHeadYaw, float headPitch) {
        // Non-players and players without a resurrection entry keep the vanilla amount.
        if (!(entity instanceof Player p)) return limbSwingAmount;
        ClientResurrectionState.Entry e = ClientResurrectionState.get(p.getUUID());
        if (e == null) return limbSwingAmount;

        Minecraft mc = Minecraft.getInstance();
        // Without a loaded level there is no game time to measure progress against.
        if (mc.level == null) return limbSwingAmount;
        long now = mc.level.getGameTime();
        // Adding the partial tick lets progress change between whole game ticks.
        float partial = mc.getTimer().getGameTimeDeltaPartialTick(false);
        float progress = e.progress(now, partial);
        // At or past full progress the animation is over, and vanilla swing applies again.
        if (progress >= 1.0f) return limbSwingAmount;

        float factor = e.poseFactor(progress);
        // Example: factor 0.75 turns an amount of 0.8 into 0.8 * 0.25 = 0.2, and factor 1 removes
        // the swing entirely.
        return limbSwingAmount * (1f - factor);
    }

    /** Blendet nach der normalen Animation die Kreuz-Pose ein und hält die Overlay-Teile synchron. */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL"))
    private void obvolix$setupAnimTail(T entity, float limbSwing, float limbSwingAmount,
                                     float ageInTicks, float netHeadYaw, float headPitch,
                                     CallbackInfo ci) {
        // Repeats the head hook's guards and progress computation, so both hooks work from the
        // same entry and time source.
        if (!(entity instanceof Player p)) return;
        ClientResurrectionState.Entry e = ClientResurrectionState.get(p.getUUID());
        if (e == null) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        long now = mc.level.getGameTime();
        float partial = mc.getTimer().getGameTimeDeltaPartialTick(false);
        float progress = e.progress(now, partial);
        if (progress >= 1f) return;

        float factor = e.poseFactor(progress);
        // At a factor of 0.001 or less the angles would barely move, so blending is skipped.
        if (factor <= 0.001f) return;

        // The cast through Object lets the mixin treat itself as the target PlayerModel.
        PlayerModel<T> self = (PlayerModel<T>) (Object) this;
        applyCrossPose(self, factor);

        HumanoidModel<?> hm = (HumanoidModel<?>) (Object) this;
        // Attack and swim amounts are scaled like the swing amount; factor 0.5 halves them.
        hm.attackTime *= (1f - factor);
        hm.swimAmount *= (1f - factor);
        // Crouching and riding are booleans and cannot be blended, so they are cleared outright
        // once the blend passes halfway.
        if (factor > 0.5f) {
            hm.crouching = false;
            hm.riding = false;
        }

        // Overlay-Layer synchron halten — sie kopieren NICHT automatisch.
        leftSleeve.copyFrom(self.leftArm);
        rightSleeve.copyFrom(self.rightArm);
        leftPants.copyFrom(self.leftLeg);
        rightPants.copyFrom(self.rightLeg);
        jacket.copyFrom(self.body);
        // Hat folgt dem Kopf.
        self.hat.copyFrom(self.head);
        // Cape zurück auf 0.
        cloak.xRot = lerp(factor, cloak.xRot, 0f);
        cloak.yRot = lerp(factor, cloak.yRot, 0f);
        cloak.zRot = lerp(factor, cloak.zRot, 0f);
    }

    /** Mischt die Kreuz-Pose mit Faktor 0..1 über die aktuelle Pose. */
    @Unique
    private void applyCrossPose(PlayerModel<T> m, float f) {
        // Arme seitlich waagerecht ausgestreckt.
        m.rightArm.xRot = lerp(f, m.rightArm.xRot, 0f);
        m.rightArm.yRot = lerp(f, m.rightArm.yRot, 0f);
        // Math.toRadians(90) is about 1.571 rad, so at f = 0.5 a right-arm zRot of 0 becomes about
        // 0.785, halfway to horizontal.
        m.rightArm.zRot = lerp(f, m.rightArm.zRot, (float) Math.toRadians(90));

        m.leftArm.xRot  = lerp(f, m.leftArm.xRot,  0f);
        m.leftArm.yRot  = lerp(f, m.leftArm.yRot,  0f);
        // The left arm mirrors the right with -90 degrees, so both arms point outward.
        m.leftArm.zRot  = lerp(f, m.leftArm.zRot,  (float) Math.toRadians(-90));

        // Beine neutral.
        m.rightLeg.xRot = lerp(f, m.rightLeg.xRot, 0f);
        m.rightLeg.yRot = lerp(f, m.rightLeg.yRot, 0f);
        m.rightLeg.zRot = lerp(f, m.rightLeg.zRot, 0f);
        m.leftLeg.xRot  = lerp(f, m.leftLeg.xRot,  0f);
        m.leftLeg.yRot  = lerp(f, m.leftLeg.yRot,  0f);
        m.leftLeg.zRot  = lerp(f, m.leftLeg.zRot,  0f);
        // Körper aufrecht.
        m.body.xRot     = lerp(f, m.body.xRot,     0f);
        m.body.yRot     = lerp(f, m.body.yRot,     0f);
        m.body.zRot     = lerp(f, m.body.zRot,     0f);
        // Kopf nach hinten geneigt.
        m.head.xRot     = lerp(f, m.head.xRot, (float) Math.toRadians(-25));
        m.head.yRot     = lerp(f, m.head.yRot, 0f);
        m.head.zRot     = lerp(f, m.head.zRot, 0f);
    }

    /**
     * Linear interpolation: t = 0 returns a and t = 1 returns b; for example, lerp(0.25, 0, 8) =
     * 2.
     */
    @Unique
    private static float lerp(float t, float a, float b) {
        return a + (b - a) * t;
    }

    /**
     * These overlay parts are shadowed so the tail hook can copy the base parts' rotations into
     * them.
     */
    @Shadow @Final public ModelPart leftSleeve;
    @Shadow @Final public ModelPart rightSleeve;
    @Shadow @Final public ModelPart leftPants;
    @Shadow @Final public ModelPart rightPants;
    @Shadow @Final public ModelPart jacket;
    /**
     * The cape is shadowed with the same private access, so the tail hook can blend its rotation
     * toward 0.
     */
    @Shadow @Final private ModelPart cloak;
}
