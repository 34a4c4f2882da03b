/*
 * Checks that running the mod's main entrypoints registers its feature, structure and
 * structure-piece types and the mangatree command, and that the vegetation features it adds to
 * biomes follow the configured mode. For each mode the shared config is set, biome modifications
 * are cleared and the entrypoints rerun, then the vegetal decoration list of several biomes is
 * compared in order with the expected keys. The mode found at the start is restored and the mod
 * reloaded in finally, so later tests see the config as it was.
 */
package net.dorvotix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.dorvotix.config.MangaConfig;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.TreePlacements;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class DorvoTixModTest {
    /**
     * The base-game forest tree feature, handed in as the biome's existing vegetation so the test
     * can see whether a mode keeps or removes it.
     */
    private static final ResourceKey<PlacedFeature> FOREST_TREES = VegetationPlacements.TREES_BIRCH_AND_OAK_LEAF_LITTER;

    @Test
    void loadingTheModRegistersItsTypesCommandsAndTheModesBiomeModifications() {
        MangaConfig config = MangaConfig.get();
        MangaConfig.Mode mode = config.mode;
        try {
            // With OFF the types and the command are still registered, but biomes get nothing: the
            // forest keeps only the handed-in feature.
            config.mode = MangaConfig.Mode.OFF;
            load();
            for (String id : List.of("filler_trees", "cliff_trees")) assertTrue(BuiltInRegistries.FEATURE_TYPE.containsKey(dorvotix(id)));
            assertTrue(BuiltInRegistries.STRUCTURE_TYPE.containsKey(dorvotix("hero_tree")));
            assertTrue(BuiltInRegistries.STRUCTURE_PIECE.containsKey(dorvotix("hero_tree_piece")));
            ServerLevel level = new ServerLevel(3L, 4);
            List<String> out = new ArrayList<>();
            // The unknown-species message proves the command was registered during load; messages
            // are collected through out::add.
            new Commands().performPrefixedCommand(new CommandSourceStack(level, Vec3.ZERO, out::add), "mangatree nonsense");
            assertTrue(out.getFirst().contains("Unknown tree species"), out.toString());
            Registry<Biome> biomes = level.registryAccess().lookupOrThrow(Registries.BIOME);
            assertEquals(List.of(FOREST_TREES), vegetation(biomes, Biomes.FOREST, FOREST_TREES));

            // ADD appends the dense and cliff features after the existing one; plains and
            // windswept hills get their own tree sets, and the cherry grove gets nothing at all.
            config.mode = MangaConfig.Mode.ADD;
            load();
            assertEquals(List.of(FOREST_TREES, placed("trees_dense"), placed("cliff_trees")), vegetation(biomes, Biomes.FOREST, FOREST_TREES));
            assertEquals(List.of(placed("trees_sparse"), placed("cliff_trees")), vegetation(biomes, Biomes.PLAINS));
            assertEquals(List.of(placed("trees_windswept"), placed("cliff_trees")), vegetation(biomes, Biomes.WINDSWEPT_HILLS));
            assertEquals(List.of(placed("trees_dense"), placed("cliff_trees")), vegetation(biomes, Biomes.DARK_FOREST));
            assertEquals(List.of(), vegetation(biomes, Biomes.CHERRY_GROVE));

            // REPLACE removes the handed-in feature; in the dark forest the mod's two mushroom
            // features take its place, and in the pale garden the creaking-checked pale oak stays
            // between the dense and cliff entries.
            config.mode = MangaConfig.Mode.REPLACE;
            load();
            assertEquals(List.of(placed("trees_dense"), placed("cliff_trees")), vegetation(biomes, Biomes.FOREST, FOREST_TREES));
            assertEquals(List.of(placed("trees_dense"), placed("dark_forest_mushrooms"), placed("dark_forest_mushrooms_red"),
                    placed("cliff_trees")), vegetation(biomes, Biomes.DARK_FOREST, VegetationPlacements.DARK_FOREST_VEGETATION));
            assertEquals(List.of(placed("trees_dense"), TreePlacements.PALE_OAK_CREAKING_CHECKED, placed("cliff_trees")),
                    vegetation(biomes, Biomes.PALE_GARDEN, VegetationPlacements.PALE_GARDEN_VEGETATION));
        } finally {
            config.mode = mode;
            load();
        }
    }

    private static void load() {
        // Clearing first keeps the previous load's modifications from piling up under the new
        // ones.
        BiomeModifications.clear();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    /**
     * vanilla lists the features the biome is taken to have before the mod's modifications apply;
     * with none given, the result shows only what the mod adds.
     */
    @SafeVarargs
    private static List<ResourceKey<PlacedFeature>> vegetation(Registry<Biome> biomes, ResourceKey<Biome> biome,
            ResourceKey<PlacedFeature>... vanilla) {
        return BiomeModifications.apply(biomes.get(biome).orElseThrow(), GenerationStep.Decoration.VEGETAL_DECORATION, List.of(vanilla));
    }

    private static ResourceKey<PlacedFeature> placed(String id) { return ResourceKey.create(Registries.PLACED_FEATURE, dorvotix(id)); }

    private static Identifier dorvotix(String id) { return Identifier.fromNamespaceAndPath("dorvotix", id); }
}
