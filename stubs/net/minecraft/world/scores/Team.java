// Stand-in for Minecraft's Team, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.scores;

public abstract class Team {
}
