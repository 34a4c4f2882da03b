// Stand-in for Minecraft's ServerLevel: the test world, keeping only the changed blocks;
// the others come from the generator's terrain function, and heightmaps are read from the blocks.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;

public class ServerLevel implements WorldGenLevel {
    private final long seed;
    private final int chunks;
    private final ChunkGenerator generator;
    private final ServerChunkCache chunkSource;
    private final RegistryAccess registries = RegistryDataLoader.load();
    private final RandomSource random;
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    private final Map<BlockPos, Integer> columnTop = new HashMap<>(); // by column, at y 0
    public int blocksSet; // setBlock calls that went through

    public ServerLevel(long seed, int chunks) {
        this.seed = seed;
        this.chunks = chunks;
        this.random = RandomSource.create(seed);
        this.generator = new ChunkGenerator(seed, chunks);
        this.chunkSource = new ServerChunkCache(generator, new ChunkGeneratorStructureState(seed), new RandomState(seed));
    }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public RegistryAccess registryAccess() { return registries; }

    public RandomSource getRandom() { return random; }

    public BlockPos getSharedSpawnPos() {
        // The spawn is fixed at the middle of the square at the surface before features, not read
        // from saved level data as in the game.
        return new BlockPos(chunks * 8, getHeight(Heightmap.Types.WORLD_SURFACE_WG, chunks * 8, chunks * 8), chunks * 8);
    }

    public Map<BlockPos, BlockState> changedBlocks() { return Collections.unmodifiableMap(changed); }

    @Override public long getSeed() { return seed; }

    @Override public ServerLevel getLevel() { return this; }

    @Override public int getMinY() { return ChunkGenerator.MIN_Y; }

    @Override public int getHeight() { return ChunkGenerator.HEIGHT; }

    @Override public int getSeaLevel() { return ChunkGenerator.SEA_LEVEL; }

    @Override public boolean hasChunk(int x, int z) { return x >= 0 && z >= 0 && x < chunks && z < chunks; }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState state = changed.get(pos);
        return state != null ? state : generator.terrainState(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Flags are ignored, so no neighbour updates or client sync happen. True is also returned for
     * an unchanged state, where the game returns false.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        changed.put(pos.immutable(), state);
        columnTop.merge(pos.atY(0), pos.getY(), Math::max);
        blocksSet++;
        return true;
    }

    /** The _WG heightmaps keep the terrain before features, as the game's do. */
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        if (type == Heightmap.Types.WORLD_SURFACE_WG || type == Heightmap.Types.OCEAN_FLOOR_WG) {
            return generator.getBaseHeight(x, z, type, this, chunkSource.randomState());
        }
        int y = Math.max(Math.max(generator.groundY(x, z), getSeaLevel() - 1), columnTop.getOrDefault(new BlockPos(x, 0, z), getMinY()));
        while (y >= getMinY() && !type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) y--;
        return y + 1;
    }

    @Override public Holder<Biome> getBiome(BlockPos pos) {
        return registries.lookupOrThrow(Registries.BIOME).get(generator.biomeAt(pos.getX(), pos.getZ())).orElseThrow();
    }
}
