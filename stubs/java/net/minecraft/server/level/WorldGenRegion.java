// Stand-in for Minecraft's WorldGenRegion: a 3x3-chunk window onto the level; reads
// outside it throw, as the game's do; the write zone is the whole window.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public record WorldGenRegion(ServerLevel getLevel, ChunkPos getCenter) implements WorldGenLevel {
    public boolean isWithinWriteZone(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    private BlockPos check(BlockPos pos) {
        if (hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) return pos;
        throw new IllegalStateException("Requested a block at " + pos + " outside the generation region around " + getCenter());
    }

    @Override public boolean hasChunk(int x, int z) { return Math.abs(x - getCenter().x()) <= 1 && Math.abs(z - getCenter().z()) <= 1; }

    @Override public long getSeed() { return getLevel().getSeed(); }

    /**
     * Where the game logs an error for a write outside its zone, this just returns false.
     */
    @Override public boolean ensureCanWrite(BlockPos pos) { return isWithinWriteZone(pos); }

    @Override public int getMinY() { return getLevel().getMinY(); }

    @Override public int getHeight() { return getLevel().getHeight(); }

    @Override public int getSeaLevel() { return getLevel().getSeaLevel(); }

    @Override public BlockState getBlockState(BlockPos pos) { return getLevel().getBlockState(check(pos)); }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return ensureCanWrite(pos) && getLevel().setBlock(pos, state, flags); }

    @Override public int getHeight(Heightmap.Types type, int x, int z) { return getLevel().getHeight(type, check(new BlockPos(x, 0, z)).getX(), z); }

    @Override public Holder<Biome> getBiome(BlockPos pos) { return getLevel().getBiome(check(pos)); }
}
