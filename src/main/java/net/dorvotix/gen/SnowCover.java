/*
 * Lays one snow layer on each column of the square that reaches radius blocks from center in each
 * direction. A column qualifies only if its top motion-blocking block is a leaf or log, the cell
 * above is air, and the biome there is cold enough to snow at the level's sea level.
 */
package net.dorvotix.gen;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Snow layers on the highest leaf or log of each column around a new tree, where it is cold enough to snow. */
public final class SnowCover {
    private SnowCover() {
    }

    public static void dust(WorldGenLevel level, BlockPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int x = center.getX() + dx;
                int z = center.getZ() + dz;
                // MOTION_BLOCKING gives the first position above the highest blocking block, so
                // pos is the open cell and below is the canopy top.
                BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z);
                BlockState below = level.getBlockState(pos.below());
                if ((below.is(BlockTags.LEAVES) || below.is(BlockTags.LOGS)) && level.getBlockState(pos).isAir()
                        && level.getBiome(pos).value().coldEnoughToSnow(pos, level.getSeaLevel())) {
                    // UPDATE_CLIENTS sends the change to clients without updating neighbours.
                    level.setBlock(pos, Blocks.SNOW.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }
}
