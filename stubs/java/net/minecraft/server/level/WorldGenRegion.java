// Stand-in for Minecraft's WorldGenRegion (host API stub; see README): a 3x3-chunk window onto the level.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Reads outside the window throw, as the game's do; the write zone is the whole window (the center chunk +1). */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;

    public WorldGenRegion(ServerLevel level, ChunkPos center) {
        this.level = level;
        this.center = center;
    }

    public ChunkPos getCenter() { return center; }

    public boolean isWithinWriteZone(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    private BlockPos check(BlockPos pos) {
        if (hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) return pos;
        throw new IllegalStateException("Requested a block at " + pos + " outside the generation region around " + center);
    }

    @Override public boolean hasChunk(int x, int z) { return Math.abs(x - center.x()) <= 1 && Math.abs(z - center.z()) <= 1; }

    @Override public long getSeed() { return level.getSeed(); }

    @Override public ServerLevel getLevel() { return level; }

    @Override public boolean ensureCanWrite(BlockPos pos) { return isWithinWriteZone(pos); }

    @Override public int getMinY() { return level.getMinY(); }

    @Override public int getHeight() { return level.getHeight(); }

    @Override public int getSeaLevel() { return level.getSeaLevel(); }

    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(check(pos)); }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return ensureCanWrite(pos) && level.setBlock(pos, state, flags); }

    @Override public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, check(new BlockPos(x, 0, z)).getX(), z); }

    @Override public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(check(pos)); }
}
