// Stand-in for Mojang's (DataFixerUpper) Function3, written for this mod's stand-in host; it is not Mojang's code.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
    R apply(T1 t1, T2 t2, T3 t3);
}
