// Stand-in for Brigadier's CommandExceptionType, written for this mod's stand-in host; it is not Brigadier's code.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
