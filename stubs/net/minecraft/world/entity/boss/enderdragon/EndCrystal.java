// Stand-in for Minecraft's EndCrystal, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.boss.enderdragon;

public class EndCrystal extends net.minecraft.world.entity.Entity {
}
