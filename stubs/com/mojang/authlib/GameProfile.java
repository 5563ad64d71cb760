// Stand-in for Minecraft (Mojang libraries)'s GameProfile, written for this mod's stand-in host; it is not Minecraft (Mojang libraries)'s code.
package com.mojang.authlib;

public class GameProfile {
}
