/*
 * Builds a fixed, id-keyed table of tree species when the class loads and answers lookups from it.
 * The static initializer calls register for each entry. An entry pairs an id with log and leaf
 * block states, a LeafPolicy, a GroundType, a numeric value, an optional Hanging decoration and a
 * shape function of the environment and a random source. registerPoplar adds a plain and an
 * ancient entry for each leaf color. get, ids and all read that table, and forSavedPiece also
 * recognises one retired id held outside it. register is private and only called during class
 * initialization, so every lookup sees the complete set.
 */
package net.dorvotix.species;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class SpeciesRegistry {
    /**
     * This field must be declared above the static block: Java runs static initializers in textual
     * order, and declared later it would still be null when register runs. LinkedHashMap keeps
     * insertion order, so ids() and all() list species in the order the static block registers
     * them. A repeated id would replace the earlier value but keep its first position.
     */
    private static final Map<String, MangaSpecies> SPECIES = new LinkedHashMap<>();
    /** Old pieces may contain this retired name; resolve it directly without reopening it to world generation. */
    private static final MangaSpecies LEGACY_COTTON_TREE = new MangaSpecies(
            "ancient_cotton_tree", Blocks.JUNGLE_LOG.defaultBlockState(), Blocks.JUNGLE_LEAVES.defaultBlockState(),
            LeafPolicy.PERSISTENT, GroundType.SOIL, 24, LegacyWonderShapes::cottonTree);

    static {
        // The ids registered here are the exact strings SpeciesSelector asks for, and renaming one
        // makes its lookup return null instead of a species. The entries from here through
        // ancient_sequoia use the constructor form without a Hanging argument. They carry the
        // largest numeric values in the table, 16 to 25.
        register(new MangaSpecies("ancient_weeping_willow", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.WET_SOIL, 24,
                WonderShapes::weepingWillow));
        register(new MangaSpecies("ancient_kalaloch", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 18,
                WonderShapes::kalaloch));
        register(new MangaSpecies("ancient_dragon_tree", Blocks.ACACIA_LOG.defaultBlockState(),
                Blocks.ACACIA_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 18,
                WonderShapes::dragonTree));
        register(new MangaSpecies("ancient_emancipation_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 24,
                WonderShapes::emancipationOak));
        register(new MangaSpecies("ancient_cathedral_birch", Blocks.BIRCH_LOG.defaultBlockState(),
                Blocks.BIRCH_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 18,
                WonderShapes::cathedralBirch));
        register(new MangaSpecies("ancient_starfall_cherry", Blocks.CHERRY_LOG.defaultBlockState(),
                Blocks.CHERRY_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 24,
                WonderShapes::starfallCherry));
        register(new MangaSpecies("ancient_major_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 22,
                LandmarkShapes::majorOak));
        register(new MangaSpecies("ancient_angel_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 25,
                LandmarkShapes::angelOak));
        register(new MangaSpecies("ancient_sequoia", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 16,
                LandmarkShapes::sequoia));
        // redwood and ancient_redwood share one shape method and differ only in its boolean flag
        // and their numeric values, 7 versus 14. The same flag pairing recurs below for acacia,
        // mangrove, azalea, swamp_oak, badlands_oak and the fungi.
        register(new MangaSpecies("redwood", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 7,
                (env, rng) -> RedwoodShapes.shape(env, rng, false)));
        register(new MangaSpecies("ancient_redwood", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 14,
                (env, rng) -> RedwoodShapes.shape(env, rng, true)));
        register(new MangaSpecies("hero_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 10,
                Shapes::heroOak));
        register(new MangaSpecies("tower_pine", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 5,
                Shapes::towerPine));

        // forest_oak and birch_grove use LeafPolicy.NATURAL; besides them only gloom_oak and
        // pale_oak do, and every other entry passes PERSISTENT.
        register(new MangaSpecies("forest_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.NATURAL, GroundType.SOIL, 4,
                Shapes::forestOak));
        register(new MangaSpecies("birch_grove", Blocks.BIRCH_LOG.defaultBlockState(),
                Blocks.BIRCH_LEAVES.defaultBlockState(), LeafPolicy.NATURAL, GroundType.SOIL, 3,
                Shapes::birchGrove));

        // cliff_pine is one of four entries with GroundType.ROCK_OR_SOIL, with cliff_bonsai,
        // cliff_snag and cliff_oak. SpeciesSelector returns it for cliff edges and as its usual
        // fallback on cliff faces.
        register(new MangaSpecies("cliff_pine", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.ROCK_OR_SOIL, 4,
                Shapes::cliffPine));

        // Some entries from here on pass a Hanging value before the shape: vines or paleMoss with
        // a float argument, or Hanging.NONE. Larger variants get larger arguments, for example
        // gloom_oak 0.05, canopy_oak 0.07 and ancient_dark_oak 0.09.
        register(new MangaSpecies("gloom_oak", Blocks.DARK_OAK_LOG.defaultBlockState(),
                Blocks.DARK_OAK_LEAVES.defaultBlockState(), LeafPolicy.NATURAL, GroundType.SOIL, 4,
                Hanging.vines(0.05F), Shapes::gloomOak));
        register(new MangaSpecies("canopy_oak", Blocks.DARK_OAK_LOG.defaultBlockState(),
                Blocks.DARK_OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 6,
                Hanging.vines(0.07F), Shapes::canopyOak));
        register(new MangaSpecies("ancient_spruce", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 12,
                Shapes::ancientSpruce));
        register(new MangaSpecies("ancient_birch", Blocks.BIRCH_LOG.defaultBlockState(),
                Blocks.BIRCH_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 10,
                Shapes::ancientBirch));
        register(new MangaSpecies("ancient_dark_oak", Blocks.DARK_OAK_LOG.defaultBlockState(),
                Blocks.DARK_OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 14,
                Hanging.vines(0.09F), Shapes::ancientDarkOak));
        // Pale oak entries hang paleMoss instead of vines. The three pale entries use 0.10, 0.14
        // and 0.16, rising with their numeric values 4, 6 and 12.
        register(new MangaSpecies("ancient_pale", Blocks.PALE_OAK_LOG.defaultBlockState(),
                Blocks.PALE_OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 12,
                Hanging.paleMoss(0.16F), Shapes::ancientPale));
        register(new MangaSpecies("ancient_cherry", Blocks.CHERRY_LOG.defaultBlockState(),
                Blocks.CHERRY_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 12,
                Shapes::ancientCherry));

        register(new MangaSpecies("pale_oak", Blocks.PALE_OAK_LOG.defaultBlockState(),
                Blocks.PALE_OAK_LEAVES.defaultBlockState(), LeafPolicy.NATURAL, GroundType.SOIL, 4,
                Hanging.paleMoss(0.10F), Shapes::paleOak));
        register(new MangaSpecies("pale_sentinel", Blocks.PALE_OAK_LOG.defaultBlockState(),
                Blocks.PALE_OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 6,
                Hanging.paleMoss(0.14F), Shapes::paleSentinel));
        register(new MangaSpecies("cliff_bonsai", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.ROCK_OR_SOIL, 3,
                Shapes::cliffBonsai));
        // cliff_snag takes its trunk from the stripped spruce log but keeps ordinary spruce
        // leaves; it is the only entry with a stripped log state.
        register(new MangaSpecies("cliff_snag", Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.ROCK_OR_SOIL, 4,
                Shapes::cliffSnag));
        register(new MangaSpecies("cliff_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.ROCK_OR_SOIL, 4,
                Shapes::cliffOak));
        register(new MangaSpecies("river_tree", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 5,
                Shapes::riverTree));
        register(new MangaSpecies("ink_pine", Blocks.SPRUCE_LOG.defaultBlockState(),
                Blocks.SPRUCE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 5,
                Shapes::inkPine));
        register(new MangaSpecies("acacia", Blocks.ACACIA_LOG.defaultBlockState(),
                Blocks.ACACIA_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 5,
                Hanging.NONE, (e, r) -> ExtendedShapes.acacia(e, r, false)));
        register(new MangaSpecies("ancient_acacia", Blocks.ACACIA_LOG.defaultBlockState(),
                Blocks.ACACIA_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 12,
                Hanging.NONE, (e, r) -> ExtendedShapes.acacia(e, r, true)));
        // The three jungle tiers pass 0, 1 and 2 to the same shape method, with numeric values 5,
        // 8 and 14 and vine arguments 0.10, 0.14 and 0.18.
        register(new MangaSpecies("jungle", Blocks.JUNGLE_LOG.defaultBlockState(),
                Blocks.JUNGLE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 5,
                Hanging.vines(0.10F), (e, r) -> ExtendedShapes.jungle(e, r, 0)));
        register(new MangaSpecies("giant_jungle", Blocks.JUNGLE_LOG.defaultBlockState(),
                Blocks.JUNGLE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 8,
                Hanging.vines(0.14F), (e, r) -> ExtendedShapes.jungle(e, r, 1)));
        register(new MangaSpecies("ancient_jungle", Blocks.JUNGLE_LOG.defaultBlockState(),
                Blocks.JUNGLE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 14,
                Hanging.vines(0.18F), (e, r) -> ExtendedShapes.jungle(e, r, 2)));
        register(new MangaSpecies("mangrove", Blocks.MANGROVE_LOG.defaultBlockState(),
                Blocks.MANGROVE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.WET_SOIL, 5,
                Hanging.vines(0.08F), (e, r) -> ExtendedShapes.mangrove(e, r, false)));
        register(new MangaSpecies("ancient_mangrove", Blocks.MANGROVE_LOG.defaultBlockState(),
                Blocks.MANGROVE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.WET_SOIL, 12,
                Hanging.vines(0.12F), (e, r) -> ExtendedShapes.mangrove(e, r, true)));
        // Both azalea entries pair an oak log with azalea leaves, just as jungle_bush further down
        // pairs an oak log with jungle leaves.
        register(new MangaSpecies("azalea", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.AZALEA_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 4,
                Hanging.NONE, (e, r) -> ExtendedShapes.azalea(e, r, false)));
        register(new MangaSpecies("ancient_azalea", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.AZALEA_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 10,
                Hanging.NONE, (e, r) -> ExtendedShapes.azalea(e, r, true)));
        register(new MangaSpecies("cherry", Blocks.CHERRY_LOG.defaultBlockState(),
                Blocks.CHERRY_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 5,
                Hanging.NONE, ExtendedShapes::cherry));
        register(new MangaSpecies("swamp_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.WET_SOIL, 5,
                Hanging.vines(0.22F), (e, r) -> ExtendedShapes.swamp(e, r, false)));
        register(new MangaSpecies("ancient_swamp_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.WET_SOIL, 13,
                Hanging.vines(0.28F), (e, r) -> ExtendedShapes.swamp(e, r, true)));
        register(new MangaSpecies("badlands_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 4,
                Hanging.NONE, (e, r) -> ExtendedShapes.badlands(e, r, false)));
        register(new MangaSpecies("ancient_badlands_oak", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.OAK_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 11,
                Hanging.NONE, (e, r) -> ExtendedShapes.badlands(e, r, true)));
        // The four Nether entries use a stem as the log state, a wart block as the leaf state and
        // GroundType.NETHER. The fungus shape takes two flags: the first is true for warped, the
        // second true for the ancient form.
        register(new MangaSpecies("crimson", Blocks.CRIMSON_STEM.defaultBlockState(),
                Blocks.NETHER_WART_BLOCK.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.NETHER, 5,
                Hanging.NONE, (e, r) -> ExtendedShapes.fungus(e, r, false, false)));
        register(new MangaSpecies("ancient_crimson", Blocks.CRIMSON_STEM.defaultBlockState(),
                Blocks.NETHER_WART_BLOCK.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.NETHER, 12,
                Hanging.NONE, (e, r) -> ExtendedShapes.fungus(e, r, false, true)));
        register(new MangaSpecies("warped", Blocks.WARPED_STEM.defaultBlockState(),
                Blocks.WARPED_WART_BLOCK.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.NETHER, 5,
                Hanging.NONE, (e, r) -> ExtendedShapes.fungus(e, r, true, false)));
        register(new MangaSpecies("ancient_warped", Blocks.WARPED_STEM.defaultBlockState(),
                Blocks.WARPED_WART_BLOCK.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.NETHER, 12,
                Hanging.NONE, (e, r) -> ExtendedShapes.fungus(e, r, true, true)));
        register(new MangaSpecies("jungle_bush", Blocks.OAK_LOG.defaultBlockState(),
                Blocks.JUNGLE_LEAVES.defaultBlockState(), LeafPolicy.PERSISTENT, GroundType.SOIL, 3,
                ExtendedShapes::jungleBush));
        // Each call adds two entries, so these three lines add six; "red", for example, yields
        // red_poplar and ancient_red_poplar.
        registerPoplar("red", Blocks.RED_POPLAR_LEAVES);
        registerPoplar("orange", Blocks.ORANGE_POPLAR_LEAVES);
        registerPoplar("yellow", Blocks.YELLOW_POPLAR_LEAVES);
    }

    private SpeciesRegistry() {
    }

    /**
     * The key is the species' own id, so the first constructor argument is the string that get,
     * ids and SpeciesSelector use.
     */
    private static void register(MangaSpecies species) {
        SPECIES.put(species.id(), species);
    }

    /**
     * Builds "<color>_poplar" with numeric value 3 and "ancient_<color>_poplar" with 12, both on
     * poplar logs with the same leaves block. Only the boolean flag passed to PoplarShapes.shape
     * differs between them.
     */
    private static void registerPoplar(String color, Block leaves) {
        register(new MangaSpecies(color + "_poplar", Blocks.POPLAR_LOG.defaultBlockState(),
                leaves.defaultBlockState(),
                LeafPolicy.PERSISTENT, GroundType.SOIL, 3,
                (e, r) -> PoplarShapes.shape(e, r, false)));
        register(new MangaSpecies("ancient_" + color + "_poplar", Blocks.POPLAR_LOG.defaultBlockState(),
                leaves.defaultBlockState(),
                LeafPolicy.PERSISTENT, GroundType.SOIL, 12,
                (e, r) -> PoplarShapes.shape(e, r, true)));
    }

    public static MangaSpecies get(String id) {
        return SPECIES.get(id);
    }

    /** Resolves saved pieces, including the retired legacy cotton tree. */
    public static MangaSpecies forSavedPiece(String id) {
        // The legacy id is tested first because it is not in SPECIES, so get would return null for
        // it; every other id goes to the normal table. id must not be null, since equals is called
        // on it.
        return id.equals(LEGACY_COTTON_TREE.id()) ? LEGACY_COTTON_TREE : get(id);
    }

    /**
     * Returns the map's live key view in registration order, not a copy, and it never contains the
     * legacy cotton tree id.
     */
    public static Set<String> ids() {
        return SPECIES.keySet();
    }

    /**
     * Like ids, this is a live view of the map's values in registration order. The legacy species
     * is absent, so code iterating this never meets it.
     */
    public static Iterable<MangaSpecies> all() {
        return SPECIES.values();
    }
}
