// Stand-in for Minecraft's MobEffectCategory, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
