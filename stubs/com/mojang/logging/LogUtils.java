// Stand-in for Minecraft (Mojang libraries)'s LogUtils, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.logging;

public class LogUtils {
}
