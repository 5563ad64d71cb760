// Stand-in for Minecraft (Mojang libraries)'s CommandContext, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
