// Stand-in for Minecraft (Mojang libraries)'s CommandDispatcher, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
