// Stand-in for Minecraft's DamageType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.damagesource;

/**
 * Holds only msgId; Minecraft's record also has scaling and exhaustion.
 */
public record DamageType(String msgId) {
}
