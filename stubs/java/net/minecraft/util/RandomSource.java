// Stand-in for Minecraft's RandomSource: a seeded 48-bit linear congruential generator.
package net.minecraft.util;

/**
 * Minecraft's RandomSource is an interface with several generators, but here it is one final class
 * fixed to the 48-bit linear congruential generator.
 */
public final class RandomSource {
    private static final long MULTIPLIER = 0x5DEECE66DL, MASK = (1L << 48) - 1;
    private static long uniquifier = 8682522807148012L;

    private long seed;

    private RandomSource(long seed) { setSeed(seed); }

    public static RandomSource create() {
        return new RandomSource((uniquifier *= 1181783497276652981L) ^ System.nanoTime());
    }

    public static RandomSource create(long seed) { return new RandomSource(seed); }

    public void setSeed(long seed) { this.seed = (seed ^ MULTIPLIER) & MASK; }

    private int next(int bits) {
        seed = (seed * MULTIPLIER + 0xBL) & MASK;
        return (int) (seed >>> (48 - bits));
    }

    public int nextInt() { return next(32); }

    public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((bound * (long) next(31)) >> 31);
        int bits, value;
        do {
            bits = next(31);
            value = bits % bound;
        } while (bits - value + (bound - 1) < 0);
        return value;
    }

    public long nextLong() { return ((long) next(32) << 32) + next(32); }

    public boolean nextBoolean() { return next(1) != 0; }

    public float nextFloat() { return next(24) * 0x1.0p-24f; }

    public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 0x1.0p-53; }
}
