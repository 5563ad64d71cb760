// Stand-in for Minecraft's MobEffects, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

public class MobEffects {
}
