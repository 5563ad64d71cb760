// Stand-in for Minecraft's HumanoidModel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> {
}
