// Stand-in for Minecraft (Mojang libraries)'s CommandSyntaxException, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
}
