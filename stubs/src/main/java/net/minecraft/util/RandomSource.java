// Stand-in for Minecraft's RandomSource: the game's random number source, here backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    // Unseeded sources take their seeds from one fixed sequence, so a run of the host repeats itself.
    Random SEEDS = new Random(20260101L);

    static RandomSource create() { return new Impl(new Random(SEEDS.nextLong())); }
    static RandomSource create(long seed) { return new Impl(new Random(seed)); }

    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    default int nextInt(int min, int max) { return min + nextInt(max - min); }
    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }

    // The plain implementation of the stand-in.
    final class Impl implements RandomSource {
        private final Random random;

        Impl(Random random) { this.random = random; }

        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
