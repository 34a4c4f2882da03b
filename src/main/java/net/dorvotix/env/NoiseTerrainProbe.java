package net.dorvotix.env;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

import org.jetbrains.annotations.Nullable;

/** Terrain snapshot from the generator's height estimates, for trees wider than a region. */
public final class NoiseTerrainProbe {
    private final long seed;
    private final TerrainAnalysis.Heights heights;

    private NoiseTerrainProbe(long seed, TerrainAnalysis.Heights heights) {
        this.seed = seed;
        this.heights = heights;
    }

    /** Null where the level gives no generator state (anything but a generation region). */
    @Nullable
    public static NoiseTerrainProbe forWorldGen(WorldGenLevel level, ChunkGenerator generator) {
        if (!(level instanceof WorldGenRegion region)) {
            return null;
        }
        RandomState state = region.getLevel().getChunkSource().randomState();
        return new NoiseTerrainProbe(region.getSeed(), (surface, x, z) -> generator.getBaseHeight(x, z,
                surface ? Heightmap.Types.WORLD_SURFACE_WG : Heightmap.Types.OCEAN_FLOOR_WG, level, state));
    }

    public EnvSnapshot probe(BlockPos pos) {
        return TerrainAnalysis.analyse(seed, pos, heights);
    }
}
