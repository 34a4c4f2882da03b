/*
 * Loads the mod through its main entrypoints, then places the mod's registered features and
 * structures in a generated level and checks the results for dense filler trees, cliff trees and
 * hero tree sites. grow places a placed feature's feature through a region around the spot. It
 * snapshots changedBlocks first, so it returns only what that call changed. site asks a registered
 * structure for a generation point in one chunk. Tests change heroSpawnChance and
 * redwoodForestChance on the config object, and restore writes back the values read when the
 * instance was built.
 */
package net.dorvotix.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.dorvotix.config.MangaConfig;
import net.dorvotix.species.HeroVariants;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The filler, cliff and hero trees, through the mod's data files in the stand-in's test world. */
class WorldgenTest {
    private static final long SEED = 42L;
    private final MangaConfig config = MangaConfig.get();
    private final double heroChance = config.heroSpawnChance, redwoods = config.redwoodForestChance;

    @BeforeAll static void loadMod() {
        // Runs once before any test, so the mod's registrations exist before the first level is
        // built.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    @AfterEach void restore() {
        config.heroSpawnChance = heroChance;
        config.redwoodForestChance = redwoods;
    }

    /**
     * Looks up the placed feature by path in the dorvotix namespace and returns the feature it
     * wraps.
     */
    private static Feature feature(ServerLevel level, String placed) {
        return level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE)
                .getValue(Identifier.fromNamespaceAndPath("dorvotix", placed)).feature().value();
    }

    /** Places the placed feature's feature at the spot through a region around it; the blocks it changed. */
    private static Map<BlockPos, BlockState> grow(ServerLevel level, String placed, BlockPos spot, long seed) {
        Map<BlockPos, BlockState> before = new HashMap<>(level.changedBlocks());
        feature(level, placed).place(new WorldGenRegion(level, new ChunkPos(spot)), level.getChunkSource().getGenerator(),
                RandomSource.create(seed), spot);
        Map<BlockPos, BlockState> placedBlocks = new HashMap<>(level.changedBlocks());
        // Entries whose state equals the one recorded before the call are dropped, so a position
        // rewritten with its old state does not count. A new position always stays, because
        // before.get returns null for it.
        placedBlocks.entrySet().removeIf(e -> e.getValue().equals(before.get(e.getKey())));
        return placedBlocks;
    }

    @Test
    void fillerTreesGrowTheirWoodlandOnDryGroundAndRefuseCrowdedWetOrClearedSpots() {
        // Both chances are set to 0, so neither a hero clearing nor a redwood region affects the
        // filler trees.
        config.heroSpawnChance = 0.0;
        config.redwoodForestChance = 0.0;
        ServerLevel level = new ServerLevel(SEED, 16);
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        BlockPos forest = gen.biomeCenter(Biomes.FOREST);
        Map<BlockPos, BlockState> tree = grow(level, "trees_dense", forest, 1L);
        // The trunk stands on the spot itself, as either an oak or a birch log.
        assertTrue(tree.get(forest).is(Blocks.OAK_LOG) || tree.get(forest).is(Blocks.BIRCH_LOG), tree.get(forest) + "");
        assertTrue(tree.values().stream().anyMatch(s -> s.is(BlockTags.LEAVES)));

        // A spot on the river surface at sea level, in the forest's column of x.
        BlockPos water = new BlockPos(forest.getX(), level.getSeaLevel(), gen.riverZ(forest.getX()));
        assertTrue(grow(level, "trees_dense", water, 1L).isEmpty(), "on water");
        BlockPos spot = forest.offset(0, 0, -20);
        // An oak log two blocks along +x and one up from the spot counts as a trunk close enough
        // to refuse the tree.
        level.setBlock(spot.offset(2, 1, 0), Blocks.OAK_LOG.defaultBlockState(), 3);
        assertTrue(grow(level, "trees_dense", spot, 1L).isEmpty(), "next to a trunk");
        spot = forest.offset(0, 0, 20);
        // A single leaf eight blocks above the spot is enough to count as an overhead canopy.
        level.setBlock(spot.above(8), Blocks.OAK_LEAVES.defaultBlockState(), 3);
        assertTrue(grow(level, "trees_dense", spot, 1L).isEmpty(), "under a canopy");

        // beside a hero site's chunk center: cleared while hero trees may stand there, grown over when they may not
        var heroes = level.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).getValue(MangaStructures.HERO_SET.identifier());
        BlockPos center = null;
        // Scans a 16 by 16 grid of chunks in row order and tests one point 12 blocks in along x
        // and 8 along z in each. For example, i = 17 is chunk (1, 1) with point (28, 24). The
        // first chunk that the hero placement accepts, and whose ground at that point is grass,
        // gives the center, one block above the ground.
        for (int i = 0; i < 256 && center == null; i++) {
            int x = (i % 16) * 16 + 12, z = (i / 16) * 16 + 8;
            if (heroes.placement().isStructureChunk(level.getChunkSource().getGeneratorState(), i % 16, i / 16)
                    && level.getBlockState(new BlockPos(x, gen.groundY(x, z), z)).is(Blocks.GRASS_BLOCK)) {
                center = new BlockPos(x, gen.groundY(x, z) + 1, z);
            }
        }
        assertNotNull(center);
        config.heroSpawnChance = 1.0;
        // With the chance at 1 the spot is cleared. At 0, the same spot and seed grow a tree, so
        // the chance alone decides.
        assertTrue(grow(level, "trees_dense", center, 3L).isEmpty(), "inside a hero clearing");
        config.heroSpawnChance = 0.0;
        assertFalse(grow(level, "trees_dense", center, 3L).isEmpty());
    }

    @Test
    void cliffTreesGrowOutOfTheCliffFaceAndNotOnAPlain() {
        ServerLevel level = new ServerLevel(SEED, 16);
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        BoundingBox plateau = gen.plateau();
        // Three blocks along +z from the cliff top, then moved to one above the ground there,
        // which is the foot of the south face.
        BlockPos below = gen.cliffTop().offset(0, 0, 3);
        BlockPos foot = below.atY(gen.groundY(below.getX(), below.getZ()) + 1);
        Map<BlockPos, BlockState> tree = Map.of();
        // Tries seeds 0 to 4 and stops at the first one that changes any block.
        for (long seed = 0; seed < 5 && tree.isEmpty(); seed++) tree = grow(level, "cliff_trees", foot, seed);
        // Some placed log must lie south of the plateau's maxZ, above the foot and below the
        // plateau's top.
        assertTrue(tree.keySet().stream().anyMatch(p -> level.getBlockState(p).is(BlockTags.LOGS) && p.getZ() > plateau.maxZ()
                && p.getY() > foot.getY() && p.getY() < plateau.maxY()), "a trunk out of the south face");
        // On a plain with no cliff, the same feature must place nothing.
        assertTrue(grow(level, "cliff_trees", gen.biomeCenter(Biomes.PLAINS), 0L).isEmpty());
    }

    @Test
    void heroSitesOnLevelDryGroundSaveTheirPieceAndPlaceItChunkByChunk() {
        // Chance 1 lets the forest chunk yield a site for the piece checks.
        config.heroSpawnChance = 1.0;
        ServerLevel level = new ServerLevel(SEED, 16);
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        var context = new StructurePieceSerializationContext(level.registryAccess());
        ChunkPos chunk = new ChunkPos(gen.biomeCenter(Biomes.FOREST));
        StructurePiece piece = site(level, "hero_oak", chunk).orElseThrow().getPiecesBuilder().build().getFirst();
        // The first piece is saved to a tag, whose Species entry must name a variant in hero_oak's
        // pool.
        CompoundTag tag = piece.createTag(context);
        assertTrue(HeroVariants.pool("hero_oak").contains(tag.getStringOr("Species", "")), tag.toString());
        // Loading the tag and saving it again must give identical text, so every saved field
        // round-trips.
        assertEquals(tag.toString(), MangaStructures.HERO_TREE_PIECE.load(context, tag).createTag(context).toString());

        // The same saved piece is placed into its own chunk and into the chunks on either side
        // along x. Each pass is bounded to that one chunk over the full build height.
        for (int dx = -1; dx <= 1; dx++) {
            ChunkPos c = new ChunkPos(chunk.x() + dx, chunk.z());
            int before = level.changedBlocks().size();
            BoundingBox bounds = new BoundingBox(c.getMinBlockX(), level.getMinY(), c.getMinBlockZ(), c.getMinBlockX() + 15,
                    level.getMaxY(), c.getMinBlockZ() + 15);
            MangaStructures.HERO_TREE_PIECE.load(context, tag).postProcess(new WorldGenRegion(level, c), new StructureManager(),
                    gen, RandomSource.create(0L), bounds, c, BlockPos.ZERO);
            assertTrue(level.changedBlocks().size() > before);
            // Changes are cumulative, so every change so far must lie in the site's z row, between
            // the chunk west of the site and the current chunk. No pass may write beyond its
            // bounds.
            assertTrue(level.changedBlocks().keySet().stream().allMatch(p -> new ChunkPos(p).x() >= chunk.x() - 1
                    && new ChunkPos(p).x() <= c.x() && new ChunkPos(p).z() == chunk.z()));
        }

        // no site: on the river, across the plateau's edge, or an ancient redwood outside a redwood region
        ChunkPos wet = null, uneven = null;
        BoundingBox p = gen.plateau();
        // Scans the same grid at chunk centers, and each variable keeps the last matching chunk.
        // Wet means the center is within 2 blocks of the river's z. Uneven means the points 4
        // blocks to either diagonal side fall on different sides of the plateau's edge.
        for (int i = 0; i < 256; i++) {
            int x = (i % 16) * 16 + 8, z = (i / 16) * 16 + 8;
            if (Math.abs(z - gen.riverZ(x)) <= 2) wet = new ChunkPos(i % 16, i / 16);
            if (p.isInside(x - 4, p.minY(), z - 4) != p.isInside(x + 4, p.minY(), z + 4)) uneven = new ChunkPos(i % 16, i / 16);
        }
        assertTrue(site(level, "hero_oak", wet).isEmpty(), "wet " + wet);
        assertTrue(site(level, "hero_oak", uneven).isEmpty(), "uneven " + uneven);
        // The same forest chunk must refuse an ancient_redwood with the redwood chance at 0 and
        // accept one at 1.
        config.redwoodForestChance = 0.0;
        assertTrue(site(level, "ancient_redwood", chunk).isEmpty());
        config.redwoodForestChance = 1.0;
        assertTrue(site(level, "ancient_redwood", chunk).isPresent());
    }

    private static Optional<Structure.GenerationStub> site(ServerLevel level, String structure, ChunkPos chunk) {
        // Builds the generation context for the chunk with a random seeded 1, the level's seed,
        // and a final predicate that accepts everything.
        return level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(Identifier.fromNamespaceAndPath("dorvotix", structure))
                .findValidGenerationPoint(new Structure.GenerationContext(level.getChunkSource().getGenerator(),
                        level.getChunkSource().randomState(), RandomSource.create(1L), level.getSeed(), chunk, level, pos -> true));
    }
}
