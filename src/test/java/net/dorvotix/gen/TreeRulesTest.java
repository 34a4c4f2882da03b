/*
 * Checks the rules that map vanilla wood to a species id, pick a species from a site and biome,
 * pick a hero variant under the config switches, and lay a shaped skeleton into blocks. Private
 * helpers build the inputs. species asks for a log and leaf pair with all three flags off. site
 * builds a snapshot that varies only its cliff flag and water value. picks collects the ids drawn
 * in 200 tries from one seeded random. grow records what the assembler places through a sink that
 * accepts every position. Every random is seeded, so each run gives the same outcome.
 */
package net.dorvotix.gen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.dorvotix.config.MangaConfig;
import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.species.HeroVariants;
import net.dorvotix.species.MangaSpecies;
import net.dorvotix.species.SpeciesRegistry;
import net.dorvotix.species.SpeciesSelector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The rules that pick a species and turn its skeleton into blocks. */
class TreeRulesTest {
    /**
     * Passes all three boolean flags as false, which for an oak pair gives forest_oak, as the
     * second test shows.
     */
    private static String species(Block log, Block leaves) {
        return VanillaTreeReplacement.speciesFor(log.defaultBlockState(), leaves.defaultBlockState(), false, false, false);
    }

    @Test
    void vanillaWoodMapsToItsSpeciesAndItsHeroFamily() {
        assertEquals("yellow_poplar", species(Blocks.POPLAR_LOG, Blocks.YELLOW_POPLAR_LEAVES));
        // Null is the no-species answer; crimson stems with wart blocks also expect it below.
        assertNull(species(Blocks.POPLAR_LOG, Blocks.OAK_LEAVES), "a poplar takes its colour from its leaves");
        assertEquals("jungle_bush", species(Blocks.OAK_LOG, Blocks.JUNGLE_LEAVES));
        assertEquals("azalea", species(Blocks.OAK_LOG, Blocks.FLOWERING_AZALEA_LEAVES));
        assertEquals("gloom_oak", species(Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_LEAVES));
        assertNull(species(Blocks.CRIMSON_STEM, Blocks.NETHER_WART_BLOCK));
        BlockState oak = Blocks.OAK_LOG.defaultBlockState(), leaves = Blocks.OAK_LEAVES.defaultBlockState();
        // Same oak pair with one flag set at a time: none gives forest_oak, the first gives
        // swamp_oak, the second gives badlands_oak.
        assertEquals(List.of("forest_oak", "swamp_oak", "badlands_oak"), List.of(
                VanillaTreeReplacement.speciesFor(oak, leaves, false, false, false),
                VanillaTreeReplacement.speciesFor(oak, leaves, true, false, false),
                VanillaTreeReplacement.speciesFor(oak, leaves, false, true, false)));
        BlockState jungle = Blocks.JUNGLE_LOG.defaultBlockState();
        // With the third flag set, jungle logs give giant_jungle even when paired with oak leaves.
        assertEquals("giant_jungle", VanillaTreeReplacement.speciesFor(jungle, leaves, false, false, true));
        // heroFor maps a species family to the hero family it can grow into; four sample mappings
        // are checked in order.
        assertEquals(List.of("hero_oak", "ancient_spruce", "ancient_jungle", "ancient_cherry"),
                List.of("forest_oak", "tower_pine", "giant_jungle", "cherry").stream().map(VanillaTreeReplacement::heroFor).toList());
        // every hero family a replaced tree can ask for is a registered roster
        for (String family : List.of("forest_oak", "tower_pine", "birch_grove", "gloom_oak", "pale_oak", "jungle", "acacia",
                "mangrove", "azalea", "cherry", "swamp_oak", "badlands_oak", "red_poplar", "crimson", "warped")) {
            // The hero id must equal the id of some family in HeroVariants.families(), and the
            // failure message names that id.
            String hero = VanillaTreeReplacement.heroFor(family);
            assertTrue(HeroVariants.families().stream().anyMatch(f -> f.id().equals(hero)), hero);
        }
    }

    /**
     * Every argument except the cliff flag and the water value is fixed. A negative water value
     * pairs with a zero vector in the last argument, and any other value pairs with the unit +Z
     * vector.
     */
    private static EnvSnapshot site(boolean cliff, int water) {
        return new EnvSnapshot(64, 1.0F, new Vec3(1, 0, 0), cliff, Vec3.ZERO, 0.5F, water, water < 0 ? Vec3.ZERO : new Vec3(0, 0, 1));
    }

    /**
     * Uses one random seeded 5 for all 200 draws and keeps only the distinct ids. A one-element
     * set means that id won every draw, and a two-element set means both ids came up and nothing
     * else did.
     */
    private static Set<String> picks(java.util.function.Function<RandomSource, MangaSpecies> pick) {
        RandomSource random = RandomSource.create(5L);
        return IntStream.range(0, 200).mapToObj(i -> pick.apply(random).id()).collect(Collectors.toSet());
    }

    @Test
    void selectorFollowsCliffsWaterDropsAndTheHeroSwitches() {
        // biomeCenter gives a position inside the named biome, and that position's biome holder is
        // what the selector receives.
        ServerLevel level = new ServerLevel(1L, 4);
        var taiga = level.getBiome(level.getChunkSource().getGenerator().biomeCenter(Biomes.TAIGA));
        var plains = level.getBiome(level.getChunkSource().getGenerator().biomeCenter(Biomes.PLAINS));
        // With the cliff flag set, plains yields cliff_pine on every draw.
        assertEquals(Set.of("cliff_pine"), picks(r -> SpeciesSelector.forEnvironment(site(true, 3), plains, r)));
        // In taiga, water value 6 yields only river_tree, while 7 on the next line yields only the
        // two pines, so the switch falls between 6 and 7.
        assertEquals(Set.of("river_tree"), picks(r -> SpeciesSelector.forEnvironment(site(false, 6), taiga, r)));
        assertEquals(Set.of("tower_pine", "ink_pine"), picks(r -> SpeciesSelector.forEnvironment(site(false, 7), taiga, r)));
        // The integer argument 22 versus 21 changes only the third possible pick, cliff_pine
        // versus cliff_oak.
        assertEquals(Set.of("cliff_bonsai", "cliff_snag", "cliff_pine"), picks(r -> SpeciesSelector.forCliffFace(plains, 22, r)));
        assertEquals(Set.of("cliff_bonsai", "cliff_snag", "cliff_oak"), picks(r -> SpeciesSelector.forCliffFace(plains, 21, r)));

        MangaConfig config = new MangaConfig();
        // normalize runs before the map is edited, and then two of hero_oak's variants are turned
        // off.
        config.normalize();
        config.heroTreeEnabled.put("hero_oak", false);
        config.heroTreeEnabled.put("ancient_major_oak", false);
        RandomSource random = RandomSource.create(3L);
        // With hero_oak and ancient_major_oak disabled, 100 draws give exactly the two remaining
        // variants, so the family's own id is itself a variant that can be switched off.
        Set<String> chosen = IntStream.range(0, 100).mapToObj(i -> HeroVariants.choose(config, "hero_oak", random))
                .collect(Collectors.toSet());
        assertEquals(Set.of("ancient_angel_oak", "ancient_emancipation_oak"), chosen);
        config.heroTreeEnabled.put("ancient_angel_oak", false);
        config.heroTreeEnabled.put("ancient_emancipation_oak", false);
        assertNull(HeroVariants.choose(config, "hero_oak", random), "a family with every variant off has no hero");
        // The per-variant map is emptied, yet null is still expected, so setting heroTrees false
        // is enough on its own to turn heroes off.
        config.heroTreeEnabled.clear();
        config.heroTrees = false;
        assertNull(HeroVariants.choose(config, "hero_oak", random));
    }

    /**
     * Shapes the species on a flat snapshot at height 64 and places it at the origin. One random
     * seeded 11 serves both shaping and placement. The LinkedHashMap keeps placement order, and a
     * second put to the same position replaces the earlier state.
     */
    private static Map<BlockPos, BlockState> grow(MangaSpecies species, boolean naturalSupport) {
        Map<BlockPos, BlockState> placed = new LinkedHashMap<>();
        BlockSink sink = new BlockSink() {
            // Accepting every position means nothing stops the tree, so the map holds its whole
            // placement.
            @Override public boolean canPlace(BlockPos pos, boolean trunk) { return true; }

            @Override public void place(BlockPos pos, BlockState state) { placed.put(pos, state); }
        };
        RandomSource random = RandomSource.create(11L);
        TreeAssembler.place(species.shaper(false).shape(EnvSnapshot.flat(64), random), BlockPos.ZERO, sink, species, random,
                naturalSupport);
        return placed;
    }

    @Test
    void naturalSupportKeepsEveryLeafWithinReachOfWood() {
        MangaSpecies species = SpeciesRegistry.get("ancient_dark_oak");
        // Both growths use the same species and seeds and differ only in natural support, so their
        // positions can be compared one to one.
        Map<BlockPos, BlockState> persistent = grow(species, false), natural = grow(species, true);
        // the distance each leaf keeps must be its real distance to wood through leaves, and never past six
        Map<BlockPos, Integer> reach = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        natural.forEach((pos, state) -> {
            // Every log enters the queue at distance 0 before the search starts, which makes each
            // count a shortest distance rather than the distance from one log.
            if (state.is(species.log().getBlock())) { reach.put(pos, 0); queue.add(pos); }
        });
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            for (Direction direction : Direction.values()) {
                BlockPos next = pos.relative(direction);
                BlockState state = natural.get(next);
                // Only leaf-tagged blocks extend the search. A position is labelled once, when
                // first reached, and in breadth-first order that first label is its shortest
                // distance.
                if (state != null && state.is(BlockTags.LEAVES) && !reach.containsKey(next)) {
                    reach.put(next, reach.get(pos) + 1);
                    queue.add(next);
                }
            }
        }
        natural.forEach((pos, state) -> {
            // Only the species' own leaves are checked here; other blocks serve only to carry the
            // search.
            if (!state.is(species.leaves().getBlock())) return;
            // With natural support a leaf must not be persistent, and its DISTANCE property must
            // match the searched step count.
            assertFalse(state.getValue(BlockStateProperties.PERSISTENT));
            assertTrue(reach.containsKey(pos) && reach.get(pos) <= 6, "leaf out of reach at " + pos);
            assertEquals(reach.get(pos), state.getValue(BlockStateProperties.DISTANCE), "leaf distance at " + pos);
        });
        // no leaf of the crown is lost for being far from wood: it stays a leaf or becomes a supporting log
        persistent.forEach((pos, state) -> {
            // Every leaf of the persistent growth must still be present in the natural growth,
            // either as a leaf or as a log.
            if (state.is(species.leaves().getBlock())) {
                assertTrue(natural.containsKey(pos) && (natural.get(pos).is(BlockTags.LEAVES) || natural.get(pos).is(BlockTags.LOGS)),
                        "crown lost at " + pos);
            }
        });
    }

    @Test
    void aPlanFitsOnlyWhereItsWoodIsFree() {
        ServerLevel level = new ServerLevel(1L, 4);
        MangaSpecies oak = SpeciesRegistry.get("forest_oak");
        BlockPos spot = level.getChunkSource().getGenerator().biomeCenter(Biomes.PLAINS);
        // The plan is the sink, so placing records the tree into the plan and not into the level;
        // fits later checks those records against the level.
        TreePlan plan = new TreePlan();
        // Shaping and placement each get their own random seeded 2, so both start from the same
        // sequence.
        TreeAssembler.place(oak.shaper(false).shape(EnvSnapshot.flat(spot.getY()), RandomSource.create(2L)), spot, plan, oak,
                RandomSource.create(2L), false);
        assertTrue(plan.fits(level, oak));
        // The stone goes two blocks above the spot, inside the trunk's path, and the plan must
        // then fail to fit.
        level.setBlock(spot.above(2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(plan.fits(level, oak), "stone in the trunk's way");
    }
}
