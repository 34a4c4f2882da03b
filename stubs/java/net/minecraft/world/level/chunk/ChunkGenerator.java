// Stand-in for Minecraft's ChunkGenerator: the test world's terrain and biome functions.
// No noise: biome bands side by side on x (order turned by the seed), a river along x, a plateau with sheer sides.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class ChunkGenerator {
    public static final int SEA_LEVEL = 63, MIN_Y = -64, HEIGHT = 384, GROUND = 68, PLATEAU_TOP = GROUND + 28;
    public static final List<ResourceKey<Biome>> BANDS = List.of(Biomes.PLAINS, Biomes.FOREST, Biomes.BIRCH_FOREST,
            Biomes.DARK_FOREST, Biomes.TAIGA, Biomes.SNOWY_TAIGA, Biomes.PALE_GARDEN);
    private final int size, firstBand;
    private final double phase;
    private final BoundingBox plateau;

    public ChunkGenerator(long seed, int chunks) {
        RandomSource r = RandomSource.create(seed);
        size = chunks * 16;
        firstBand = r.nextInt(BANDS.size());
        phase = r.nextDouble() * Math.PI * 2;
        int w = size * 3 / 16, x0 = size / 4 - w / 2 + r.nextInt(size / 8 + 1), z0 = size / 8 + r.nextInt(size / 16 + 1);
        plateau = new BoundingBox(x0, GROUND, z0, x0 + w - 1, PLATEAU_TOP, z0 + size / 4 - 1);
    }

    public int size() { return size; }

    public BoundingBox plateau() { return plateau; }

    /** Just above the top edge of the plateau's south face. */
    public BlockPos cliffTop() { return new BlockPos((plateau.minX() + plateau.maxX()) / 2, PLATEAU_TOP + 1, plateau.maxZ()); }

    public int riverZ(int x) { return (int) Math.round(size * 0.72 + 6 * Math.sin(x / 37.0 + phase)); }

    /** Top solid block of the untouched column. */
    public int groundY(int x, int z) {
        if (plateau.isInside(x, GROUND, z)) return PLATEAU_TOP;
        int dz = Math.abs(z - riverZ(x));
        int base = GROUND + (int) Math.round(2 * Math.sin(x / 45.0 + phase) * Math.cos(z / 53.0));
        return dz <= 4 ? SEA_LEVEL - 4 : Math.min(base, SEA_LEVEL + dz - 4);
    }

    public BlockState terrainState(int x, int y, int z) {
        int g = groundY(x, z);
        return (y > g ? y < SEA_LEVEL ? Blocks.WATER : Blocks.AIR : y == MIN_Y ? Blocks.BEDROCK : y <= g - 4 ? Blocks.STONE
                : g < SEA_LEVEL - 1 ? Blocks.SAND : y == g ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState();
    }

    public ResourceKey<Biome> biomeAt(int x, int z) {
        if (plateau.isInside(x, GROUND, z)) return Biomes.WINDSWEPT_HILLS;
        if (Math.abs(z - riverZ(x)) <= 4) return Biomes.RIVER;
        return BANDS.get((firstBand + Math.clamp(x * BANDS.size() / size, 0, BANDS.size() - 1)) % BANDS.size());
    }

    /** Just above the ground in the middle of a band, halfway down the world. */
    public BlockPos biomeCenter(ResourceKey<Biome> band) {
        int x = (2 * Math.floorMod(BANDS.indexOf(band) - firstBand, BANDS.size()) + 1) * size / (2 * BANDS.size());
        return new BlockPos(x, groundY(x, size / 2) + 1, size / 2);
    }

    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int g = groundY(x, z);
        // level and random are ignored; the height comes only from groundY.
        return (g < SEA_LEVEL - 1 && type.isOpaque().test(Blocks.WATER.defaultBlockState()) ? SEA_LEVEL - 1 : g) + 1;
    }

    public int getSeaLevel() { return SEA_LEVEL; }
}
