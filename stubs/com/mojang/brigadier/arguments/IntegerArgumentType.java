// Stand-in for Minecraft (Mojang libraries)'s IntegerArgumentType, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
}
