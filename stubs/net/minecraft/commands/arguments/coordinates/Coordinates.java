// Stand-in for Minecraft's Coordinates, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Only getPosition here; Minecraft's interface also has getRotation and getBlockPos.
 */
public interface Coordinates {
    Vec3 getPosition(CommandSourceStack source);
}
