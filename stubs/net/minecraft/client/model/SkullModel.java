// Stand-in for Minecraft's SkullModel, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.model;

public class SkullModel {
}
