/*
 * Searches generated terrain near a point for an open-air spot against a vertical drop. active()
 * returns the single finder, scan. scan casts up to 12 rays at random angles, tests the columns 0
 * to 8 blocks out along each, and returns the first hit. faceAt compares one column with its four
 * horizontal neighbours on the ocean-floor world-gen heightmap. ground reads that heightmap only
 * in chunks the level holds and gives NO_DATA elsewhere.
 */
package net.dorvotix.env;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Ways to find a cliff face near a feature's origin; one is active. */
public final class CliffFinders {
    public interface CliffFinder {
        @Nullable
        CliffAnchor find(WorldGenLevel level, BlockPos origin, RandomSource rng);
    }

    private static final int REACH = 8;
    private static final int ATTEMPTS = 12;
    private static final int MIN_DROP = 6;
    private static final CliffFinder COLUMN_SCAN = CliffFinders::scan;

    private CliffFinders() {
    }

    public static CliffFinder active() {
        return COLUMN_SCAN;
    }

    /** Walks random rays from the origin to a column standing MIN_DROP above a neighbour: a face on that side. */
    @Nullable
    private static CliffAnchor scan(WorldGenLevel level, BlockPos origin, RandomSource rng) {
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            double angle = rng.nextDouble() * Math.PI * 2;
            for (int step = 0; step <= REACH; step++) {
                // Offsets are rounded to whole blocks, so neighbouring steps can revisit a column;
                // step 0 tests the origin itself on every attempt.
                CliffAnchor anchor = faceAt(level, origin.getX() + (int) Math.round(Math.cos(angle) * step),
                        origin.getZ() + (int) Math.round(Math.sin(angle) * step), rng);
                if (anchor != null) {
                    return anchor;
                }
            }
        }
        // Null after 12 rays without a usable face; callers must handle it.
        return null;
    }

    @Nullable
    private static CliffAnchor faceAt(WorldGenLevel level, int x, int z, RandomSource rng) {
        int top = ground(level, x, z);
        Direction face = null;
        int low = top;
        double outX = 0, outZ = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            int g = ground(level, x + d.getStepX(), z + d.getStepZ());
            if (g == TerrainAnalysis.NO_DATA || g >= top) { // also skips an unreadable top
                continue;
            }
            // Each lower neighbour pulls the outward vector toward itself in proportion to its
            // drop, so a corner with drops on two sides points diagonally.
            outX += d.getStepX() * (top - g);
            outZ += d.getStepZ() * (top - g);
            if (g < low) {
                low = g;
                face = d;
            }
        }
        // Needs a drop of at least 6 to the deepest neighbour.
        if (face == null || top - low < MIN_DROP) {
            return null;
        }
        // somewhere in the face's upper part, in the open block against the rock
        int y = low + Math.min(top - low - 2, Math.max(2, (int) ((top - low) * (0.4F + 0.45F * rng.nextFloat()))));
        BlockPos pos = new BlockPos(x + face.getStepX(), y, z + face.getStepZ());
        // The spot must be air with a solid block directly behind it in the high column; if not,
        // the column is rejected and no other height is tried.
        if (!level.getBlockState(pos).isAir() || level.getBlockState(pos.relative(face.getOpposite())).isAir()) {
            return null;
        }
        // Passes the height above the low ground and the unit outward vector.
        return new CliffAnchor(pos, y - low, new Vec3(outX, 0, outZ).normalize());
    }

    private static int ground(WorldGenLevel level, int x, int z) {
        return HeightmapTerrainProbe.height(level, Heightmap.Types.OCEAN_FLOOR_WG, x, z);
    }
}
