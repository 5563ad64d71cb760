// Stand-in for Minecraft's PlayerModel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends HumanoidModel<T> {
}
