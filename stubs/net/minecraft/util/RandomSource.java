// Stand-in for Minecraft's RandomSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.util;

import java.util.Random;

/** A seedable source of random numbers. */
public interface RandomSource {
    static RandomSource create() {
        return new JavaRandomSource(new Random());
    }

    static RandomSource create(long seed) {
        return new JavaRandomSource(new Random(seed));
    }

    void setSeed(long seed);

    /** In [0, bound). */
    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    /** In [0, 1). */
    float nextFloat();

    /** In [0, 1). */
    double nextDouble();
}

final class JavaRandomSource implements RandomSource {
    private final Random random;

    JavaRandomSource(Random random) {
        this.random = random;
    }

    @Override public void setSeed(long seed) { random.setSeed(seed); }
    @Override public int nextInt(int bound) { return random.nextInt(bound); }
    @Override public long nextLong() { return random.nextLong(); }
    @Override public boolean nextBoolean() { return random.nextBoolean(); }
    @Override public float nextFloat() { return random.nextFloat(); }
    @Override public double nextDouble() { return random.nextDouble(); }
}
