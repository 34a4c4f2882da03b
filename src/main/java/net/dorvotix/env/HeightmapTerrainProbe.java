package net.dorvotix.env;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/** Terrain snapshot from the level's heightmaps, read only in chunks the level holds. */
public final class HeightmapTerrainProbe {
    private final LevelAccessor level;
    private final long seed;

    public HeightmapTerrainProbe(LevelAccessor level, long seed) {
        this.level = level;
        this.seed = seed;
    }

    public EnvSnapshot probe(BlockPos pos) {
        // world generation keeps the _WG heightmaps; a running level keeps the others
        boolean wg = level instanceof WorldGenRegion;
        Heightmap.Types floor = wg ? Heightmap.Types.OCEAN_FLOOR_WG : Heightmap.Types.OCEAN_FLOOR;
        Heightmap.Types top = wg ? Heightmap.Types.WORLD_SURFACE_WG : Heightmap.Types.WORLD_SURFACE;
        return TerrainAnalysis.analyse(seed, pos, (surface, x, z) -> height(level, surface ? top : floor, x, z));
    }

    /** The heightmap's value, or NO_DATA outside the chunks the level can read. */
    static int height(LevelAccessor level, Heightmap.Types type, int x, int z) {
        return level.hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z))
                ? level.getHeight(type, x, z) : TerrainAnalysis.NO_DATA;
    }
}
