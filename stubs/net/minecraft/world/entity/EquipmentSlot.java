// Stand-in for Minecraft's EquipmentSlot, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    ;
}
