// Stand-in for Minecraft's MobEffectInstance, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
