package net.dorvotix.env;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;

/**
 * Large seeded regions, a share of them redwood land. Regions are the cells of a jittered
 * grid, each claiming the ground nearest its center; wavy warping makes their borders uneven.
 */
public final class RedwoodRegion {
    private static final double CELL = 640.0;
    private static final double WARP = 90.0;
    private static final long SALT = 0x5245445744L; // "REDWD"

    private RedwoodRegion() {
    }

    public static boolean contains(long seed, int x, int z, double chance) {
        long s = seed ^ SALT;
        double phase = MangaRegion.unit(s, 0L, 0L, 1L) * Math.PI * 2.0;
        double px = x + WARP * Math.sin(z / 113.0 + phase);
        double pz = z + WARP * Math.cos(x / 127.0 - phase);
        int cx = Mth.floor(px / CELL), cz = Mth.floor(pz / CELL);
        double best = Double.MAX_VALUE;
        int regionX = cx, regionZ = cz;
        for (int i = cx - 1; i <= cx + 1; i++) {
            for (int j = cz - 1; j <= cz + 1; j++) {
                double ox = (i + MangaRegion.unit(s, i, j, 2L)) * CELL - px;
                double oz = (j + MangaRegion.unit(s, i, j, 3L)) * CELL - pz;
                if (ox * ox + oz * oz < best) {
                    best = ox * ox + oz * oz;
                    regionX = i;
                    regionZ = j;
                }
            }
        }
        return MangaRegion.unit(s, regionX, regionZ, 4L) < chance;
    }

    /** Forest and taiga biomes, where groves may stand. */
    public static boolean eligible(Holder<Biome> biome) {
        return biome.is(BiomeTags.IS_FOREST) || biome.is(BiomeTags.IS_TAIGA);
    }
}
