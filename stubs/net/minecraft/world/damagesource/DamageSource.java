// Stand-in for Minecraft's DamageSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.damagesource;

public class DamageSource {
}
