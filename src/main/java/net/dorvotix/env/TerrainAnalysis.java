package net.dorvotix.env;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** The analysis both probes share: rings of column heights around the site made into a snapshot. */
final class TerrainAnalysis {
    /** A column's ground height, or its surface (water included); NO_DATA where unreadable. */
    interface Heights {
        int height(boolean surface, int x, int z);
    }

    static final int NO_DATA = Integer.MIN_VALUE;
    private static final int DIRS = 8;
    // ring radii; drops within 3 make a cliff edge, ring 4 gives the slope, 12 the relief
    private static final int[] RINGS = {1, 2, 3, 4, 5, 6, 7, 8, 12};
    private static final int CLIFF_DROP = 6;
    private static final int WATER_REACH = 8;

    private TerrainAnalysis() {
    }

    static EnvSnapshot analyse(long seed, BlockPos pos, Heights heights) {
        int x = pos.getX(), z = pos.getZ();
        int g0 = heights.height(false, x, z);
        if (g0 == NO_DATA) {
            return EnvSnapshot.flat(pos.getY());
        }
        int open = 0, sky = 0, rims = 0, slopes = 0, waterRing = -1;
        double cliffX = 0, cliffZ = 0, slopeX = 0, slopeZ = 0, rim = 0, wetX = 0, wetZ = 0;
        for (int k = 0; k < RINGS.length; k++) {
            int r = RINGS[k];
            for (int d = 0; d < DIRS; d++) {
                double dx = Math.cos(d * Math.PI * 2 / DIRS), dz = Math.sin(d * Math.PI * 2 / DIRS);
                int sx = x + (int) Math.round(dx * r), sz = z + (int) Math.round(dz * r);
                int g = heights.height(false, sx, sz);
                if (g == NO_DATA) {
                    continue;
                }
                int s = heights.height(true, sx, sz);
                // drops into water are banks, not cliffs
                if (r <= 3 && g0 - s >= CLIFF_DROP) {
                    cliffX += dx * (g0 - s);
                    cliffZ += dz * (g0 - s);
                }
                if (r == 4) {
                    slopeX += dx * (g0 - g);
                    slopeZ += dz * (g0 - g);
                    slopes++;
                }
                // open sky: the surface rises less than 45 degrees above the site
                if (r == 3 || r == 6) {
                    sky++;
                    open += s - g0 <= r ? 1 : 0;
                }
                if (r == 12) {
                    rim += g;
                    rims++;
                }
                // water: the nearest ring where a surface stands above its ground
                if (s > g && r <= WATER_REACH && (waterRing < 0 || waterRing == r)) {
                    waterRing = r;
                    wetX += dx;
                    wetZ += dz;
                }
            }
        }
        boolean cliffEdge = cliffX != 0 || cliffZ != 0;
        // toward the drops; else a plane of slope s averages s * r / 2 along its downhill direction
        Vec3 downhill = cliffEdge ? new Vec3(cliffX, 0, cliffZ).normalize()
                : new Vec3(slopeX, 0, slopeZ).scale(slopes == 0 ? 0 : 2.0 / (slopes * 4));
        if (downhill.length() > 1) {
            downhill = downhill.normalize();
        }
        float openSky = sky == 0 ? 1 : (float) open / sky;
        // hilltops are exposed, hollows sheltered
        float relief = rims == 0 ? 0 : (float) (g0 - rim / rims);
        float exposure = Mth.clamp(0.5F + relief / 16, 0, 1) * openSky;
        Vec3 wind = MangaRegion.wind(seed, x, z).scale(0.5 + 0.5 * exposure);
        return new EnvSnapshot(g0, openSky, downhill, cliffEdge, wind, exposure, waterRing,
                new Vec3(wetX, 0, wetZ).normalize());
    }
}
