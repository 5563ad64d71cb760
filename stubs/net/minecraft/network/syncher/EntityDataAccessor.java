// Stand-in for Minecraft's EntityDataAccessor, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
