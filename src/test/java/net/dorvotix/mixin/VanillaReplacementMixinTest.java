/*
 * Runs vanilla tree and huge fungus features through their place methods with the mod's mixins
 * loaded and checks what reaches the level. The cases are oaks in a forest, at a cliff top and as
 * heroes, crimson fungi on nylium or stone, wood with no species, and a mangrove over a river.
 * grow calls place, checks its return value, checks that the vanilla run counters did not move,
 * and tallies the changed blocks by type. Each test turns off natural support and hero saplings
 * first, and restore writes back the values saved when the instance was built, because the tests
 * change the object MangaConfig.get() returns.
 */
package net.dorvotix.mixin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.dorvotix.config.MangaConfig;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.HugeFungusFeature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Vanilla trees and huge fungi, placed as the game places them, through the loaded mixins. */
class VanillaReplacementMixinTest {
    /**
     * One plain oak feature with simple log and leaf providers, shared by all the tests.
     */
    private static final TreeFeature OAK = tree(Blocks.OAK_LOG, Blocks.OAK_LEAVES);
    private final MangaConfig config = MangaConfig.get();
    /**
     * Read when the instance is built, before setUp changes them, so restore puts back the values
     * from before the test.
     */
    private final double heroChance = config.heroSaplingChance;
    private final boolean support = config.naturalTreeSupport;

    private static TreeFeature tree(Block log, Block leaves) {
        return new TreeFeature(Holder.direct(BlockStateProvider.simple(log)), new TrunkPlacer(),
                Holder.direct(BlockStateProvider.simple(leaves)), List.of());
    }

    private static HugeFungusFeature crimsonFungus(Block stem) {
        return new HugeFungusFeature(Blocks.CRIMSON_NYLIUM.defaultBlockState(), stem.defaultBlockState(),
                Blocks.NETHER_WART_BLOCK.defaultBlockState());
    }

    // without natural support the leaves keep their species' policy: forest oaks decay, the others persist
    @BeforeEach void setUp() {
        FabricLoader.getInstance();
        config.naturalTreeSupport = false;
        // Chance 0 keeps hero saplings out unless a test raises it.
        config.heroSaplingChance = 0.0;
    }

    @AfterEach void restore() {
        config.heroSaplingChance = heroChance;
        config.naturalTreeSupport = support;
    }

    private static Map<Block, Long> grow(ServerLevel level, WorldGenLevel target, Object feature, BlockPos origin, boolean placed) {
        // The sum of both features' vanilla run counters before placing. If either vanilla body
        // runs, the sum rises and the check after place fails.
        int vanilla = TreeFeature.vanillaRuns + HugeFungusFeature.vanillaRuns;
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        // Seeded from the origin's x coordinate, so each origin gets a repeatable random.
        RandomSource random = RandomSource.create(origin.getX());
        // The feature is either a tree or a huge fungus, and place's boolean result must equal the
        // expected placed flag.
        assertEquals(placed, feature instanceof TreeFeature tree ? tree.place(target, generator, random, origin)
                : ((HugeFungusFeature) feature).place(target, generator, random, origin));
        assertEquals(vanilla, TreeFeature.vanillaRuns + HugeFungusFeature.vanillaRuns, "the vanilla body never runs");
        // Tallies every block the level has changed so far, by block type. The tally accumulates
        // over the level's lifetime, which is why the tests build a new level before each growth
        // they measure.
        return level.changedBlocks().values().stream().collect(Collectors.groupingBy(BlockState::getBlock, Collectors.counting()));
    }

    /**
     * The set of PERSISTENT values among the changed oak leaves: {false} means every leaf can
     * decay, {true} means every leaf persists, and a set holding both values means the tree is
     * mixed.
     */
    private static Set<Boolean> leafPersistence(ServerLevel level) {
        return level.changedBlocks().values().stream().filter(state -> state.is(Blocks.OAK_LEAVES))
                .map(state -> state.getValue(BlockStateProperties.PERSISTENT)).collect(Collectors.toSet());
    }

    @Test
    void oaksBecomeMangaOaksInWorldGenerationAndFromSaplings() {
        ServerLevel level = new ServerLevel(4L, 8);
        BlockPos forest = level.getChunkSource().getGenerator().biomeCenter(Biomes.FOREST);
        // The world-generation path places through a WorldGenRegion around the forest chunk, not
        // the level itself.
        Map<Block, Long> blocks = grow(level, new WorldGenRegion(level, new ChunkPos(forest)), OAK, forest, true);
        assertTrue(blocks.containsKey(Blocks.OAK_LOG) && blocks.containsKey(Blocks.OAK_LEAVES), blocks::toString);
        // The origin itself must hold an oak log, so the trunk starts at the given position.
        assertTrue(level.getBlockState(forest).is(Blocks.OAK_LOG));
        assertEquals(Set.of(false), leafPersistence(level), "a forest oak");

        // grown in the world: a forest oak in the forest, a cliff oak at the cliff's edge
        level = new ServerLevel(4L, 8);
        // Sapling path: the level itself is the target.
        grow(level, level, OAK, forest, true);
        assertEquals(Set.of(false), leafPersistence(level), "a forest oak");
        level = new ServerLevel(4L, 8);
        // cliffTop gives a position at the plateau's edge, where the oak is expected to become a
        // cliff oak with persistent leaves.
        grow(level, level, OAK, level.getChunkSource().getGenerator().cliffTop(), true);
        assertEquals(Set.of(true), leafPersistence(level), "a cliff oak");

        // Chance 1 forces the hero path for a sapling-grown oak, which shows as persistent leaves
        // and more than 150 oak logs.
        config.heroSaplingChance = 1.0;
        level = new ServerLevel(4L, 8);
        blocks = grow(level, level, OAK, forest, true);
        assertEquals(Set.of(true), leafPersistence(level), "a hero");
        assertTrue(blocks.get(Blocks.OAK_LOG) > 150, "a hero's trunk and limbs: " + blocks);
    }

    @Test
    void crimsonFungusGrowsOnNyliumAndAbortsOnStone() {
        ServerLevel level = new ServerLevel(4L, 8);
        BlockPos spot = level.getChunkSource().getGenerator().biomeCenter(Biomes.PLAINS);
        // Nylium under the spot lets the fungus grow. The second case puts stone there instead.
        level.setBlock(spot.below(), Blocks.CRIMSON_NYLIUM.defaultBlockState(), Block.UPDATE_ALL);
        Map<Block, Long> blocks = grow(level, level, crimsonFungus(Blocks.CRIMSON_STEM), spot, true);
        assertTrue(blocks.containsKey(Blocks.CRIMSON_STEM) && blocks.containsKey(Blocks.NETHER_WART_BLOCK), blocks::toString);

        level = new ServerLevel(4L, 8);
        level.setBlock(spot.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // The only changed block is the stone the test placed, so the aborted growth wrote nothing
        // and place returned false.
        assertEquals(Map.of(Blocks.STONE, 1L), grow(level, level, crimsonFungus(Blocks.CRIMSON_STEM), spot, false));
    }

    @Test
    void unknownWoodKeepsTheVanillaPlacement() {
        ServerLevel level = new ServerLevel(4L, 8);
        BlockPos spot = level.getChunkSource().getGenerator().biomeCenter(Biomes.PLAINS);
        // A poplar log with oak leaves, and a crimson fungus with an oak-log stem, have no
        // species. Each counter must therefore rise by exactly one, showing the vanilla body ran
        // for each.
        int trees = TreeFeature.vanillaRuns, fungi = HugeFungusFeature.vanillaRuns;
        tree(Blocks.POPLAR_LOG, Blocks.OAK_LEAVES).place(level, level.getChunkSource().getGenerator(), RandomSource.create(1), spot);
        crimsonFungus(Blocks.OAK_LOG).place(level, level.getChunkSource().getGenerator(), RandomSource.create(1), spot);
        assertEquals(List.of(trees + 1, fungi + 1), List.of(TreeFeature.vanillaRuns, HugeFungusFeature.vanillaRuns));
        assertTrue(level.changedBlocks().isEmpty());
    }

    @Test
    void mangroveSinksThroughShallowWaterToTheGround() {
        ServerLevel level = new ServerLevel(4L, 8);
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        // Takes the middle x of the generator's area, the river's z at that x, and the ground
        // height in that column.
        int x = generator.size() / 2, z = generator.riverZ(x), bed = generator.groundY(x, z);
        assertTrue(level.getFluidState(new BlockPos(x, level.getSeaLevel() - 1, z)).is(net.minecraft.tags.FluidTags.WATER));
        // Mud is placed on the river bed, at the ground height of that column.
        level.setBlock(new BlockPos(x, bed, z), Blocks.MUD.defaultBlockState(), Block.UPDATE_ALL);
        BlockPos surface = new BlockPos(x, level.getSeaLevel(), z);
        grow(level, new WorldGenRegion(level, new ChunkPos(surface)), tree(Blocks.MANGROVE_LOG, Blocks.MANGROVE_LEAVES), surface, true);
        // The mud the test placed is filtered out. The lowest remaining change must sit one block
        // above the bed, showing the tree was placed from the water surface but reached down to
        // stand on the mud.
        assertEquals(bed + 1, level.changedBlocks().entrySet().stream().filter(e -> !e.getValue().is(Blocks.MUD))
                .mapToInt(e -> e.getKey().getY()).min().orElseThrow(), "its roots stand on the river bed");
    }
}
