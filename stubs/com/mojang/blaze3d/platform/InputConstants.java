// Stand-in for Minecraft (Mojang libraries)'s InputConstants, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.blaze3d.platform;

public class InputConstants {
}
