package net.dorvotix.env;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Regional climate: a prevailing wind per seed that veers and strengthens region by region. */
public final class MangaRegion {
    // wind regions are this many blocks across; the wind blends smoothly between their centers
    private static final double WIND_CELL = 768.0;
    private static final double MAX_VEER = Math.PI / 3.0;
    private static final double MIN_WIND = 0.4;
    private static final double MAX_WIND = 2.2;

    private MangaRegion() {
    }

    public static Vec3 wind(long seed, int x, int z) {
        double prevailing = unit(seed, 0L, 0L, 1L) * Math.PI * 2.0;
        double fx = x / WIND_CELL, fz = z / WIND_CELL;
        int cx = Mth.floor(fx), cz = Mth.floor(fz);
        double tx = smooth(fx - cx), tz = smooth(fz - cz);
        double wx = 0, wz = 0;
        for (int i = 0; i <= 1; i++) {
            for (int j = 0; j <= 1; j++) {
                double weight = (i == 0 ? 1 - tx : tx) * (j == 0 ? 1 - tz : tz);
                double angle = prevailing + (unit(seed, cx + i, cz + j, 2L) * 2 - 1) * MAX_VEER;
                double strength = MIN_WIND + unit(seed, cx + i, cz + j, 3L) * (MAX_WIND - MIN_WIND);
                wx += weight * strength * Math.cos(angle);
                wz += weight * strength * Math.sin(angle);
            }
        }
        return new Vec3(wx, 0.0, wz);
    }

    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    /** Seeded hash of a cell and a salt (SplitMix64 finalizer) mapped to [0, 1). */
    static double unit(long seed, long a, long b, long salt) {
        long value = seed ^ a * 341873128712L ^ b * 132897987541L ^ salt * 0x9E3779B97F4A7C15L;
        value = (value ^ (value >>> 30)) * -4658895280553007687L;
        value = (value ^ (value >>> 27)) * -7723592293110705685L;
        value ^= value >>> 31;
        return (value >>> 11) * 0x1.0p-53;
    }
}
