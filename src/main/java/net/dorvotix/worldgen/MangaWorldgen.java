/*
 * Registers two feature types and, unless the config mode is OFF, edits overworld biome generation
 * through Fabric biome modifications. REPLACE mode first strips a fixed list of vanilla tree
 * placements from every overworld biome. Any mode other than OFF then adds one tree tier per biome
 * group and cliff trees to every supported biome. REPLACE also adds placements for dark forest and
 * pale garden. The two static registrations run when the class is first initialised, which calling
 * register() forces.
 */
package net.dorvotix.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.dorvotix.DorvoTixMod;
import net.dorvotix.config.MangaConfig;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.TreePlacements;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class MangaWorldgen {
    private MangaWorldgen() {}

    /**
     * Registry.register hands back the codec it was given, so this field and the registry entry
     * hold the same codec.
     */
    public static final MapCodec<FillerTreeFeature> FILLER_TREES =
            Registry.register(BuiltInRegistries.FEATURE_TYPE,
                    Identifier.fromNamespaceAndPath("dorvotix", "filler_trees"),
                    FillerTreeFeature.CODEC);

    public static final MapCodec<CliffTreeFeature> CLIFF_TREES =
            Registry.register(BuiltInRegistries.FEATURE_TYPE,
                    Identifier.fromNamespaceAndPath("dorvotix", "cliff_trees"),
                    CliffTreeFeature.CODEC);

    /**
     * These are only keys under the dorvotix namespace; nothing is registered for them here.
     */
    private static final ResourceKey<PlacedFeature> CLIFF_TREES_PLACED = placed("cliff_trees");
    private static final ResourceKey<PlacedFeature> TREES_DENSE = placed("trees_dense");
    private static final ResourceKey<PlacedFeature> TREES_SPARSE = placed("trees_sparse");
    private static final ResourceKey<PlacedFeature> TREES_WINDSWEPT = placed("trees_windswept");
    private static final ResourceKey<PlacedFeature> DARK_FOREST_MUSHROOMS = placed("dark_forest_mushrooms");
    private static final ResourceKey<PlacedFeature> DARK_FOREST_MUSHROOMS_RED = placed("dark_forest_mushrooms_red");

    // Vanilla tree placed features removed from overworld biomes in REPLACE mode
    private static final List<ResourceKey<PlacedFeature>> VANILLA_TREES = List.of(
            VegetationPlacements.TREES_PLAINS,
            VegetationPlacements.TREES_BIRCH,
            VegetationPlacements.TREES_BIRCH_AND_OAK_LEAF_LITTER,
            VegetationPlacements.TREES_FLOWER_FOREST,
            VegetationPlacements.TREES_MEADOW,
            VegetationPlacements.TREES_TAIGA,
            VegetationPlacements.TREES_GROVE,
            VegetationPlacements.TREES_SNOWY,
            VegetationPlacements.TREES_WINDSWEPT_HILLS,
            VegetationPlacements.TREES_WINDSWEPT_FOREST,
            VegetationPlacements.TREES_OLD_GROWTH_PINE_TAIGA,
            VegetationPlacements.TREES_OLD_GROWTH_SPRUCE_TAIGA,
            VegetationPlacements.TREES_WATER,
            VegetationPlacements.DARK_FOREST_VEGETATION,
            VegetationPlacements.PALE_GARDEN_VEGETATION);

    /**
     * For example, placed("trees_dense") gives the key dorvotix:trees_dense in the placed-feature
     * registry.
     */
    private static ResourceKey<PlacedFeature> placed(String path) {
        return ResourceKey.create(Registries.PLACED_FEATURE,
                Identifier.fromNamespaceAndPath("dorvotix", path));
    }

    public static void register() {
        // Runs before the mode check, so structures are registered even when worldgen is OFF.
        MangaStructures.register();

        MangaConfig.Mode mode = MangaConfig.get().mode;
        // Returning here skips every removal and addition below, but the two feature types above
        // are already registered by static initialisation.
        if (mode == MangaConfig.Mode.OFF) {
            DorvoTixMod.LOGGER.info("Manga Trees worldgen disabled by config");
            return;
        }

        // Only keys in VANILLA_TREES are removed. Jungle, savanna, badlands, swamp and cherry tree
        // placements are not in the list, so biomes excluded from supported below keep those
        // placements.
        if (mode == MangaConfig.Mode.REPLACE) {
            BiomeModifications.create(Identifier.fromNamespaceAndPath("dorvotix", "replace_vanilla"))
                    .add(ModificationPhase.REMOVALS, BiomeSelectors.foundInOverworld(), context -> {
                        for (ResourceKey<PlacedFeature> tree : VANILLA_TREES) {
                            context.getGenerationSettings().removeFeature(GenerationStep.Decoration.VEGETAL_DECORATION, tree);
                        }
                    });
        }

        // Overworld biomes, excluding jungle, savanna and badlands tags plus a few specific
        // biomes (mushroom fields, swamps, cherry grove, dappled forest).
        Predicate<BiomeSelectionContext> supported = BiomeSelectors.foundInOverworld()
                .and(BiomeSelectors.tag(BiomeTags.IS_JUNGLE).negate())
                .and(BiomeSelectors.tag(BiomeTags.IS_SAVANNA).negate())
                .and(BiomeSelectors.tag(BiomeTags.IS_BADLANDS).negate())
                .and(BiomeSelectors.excludeByKey(
                        Biomes.MUSHROOM_FIELDS, Biomes.SWAMP, Biomes.MANGROVE_SWAMP, Biomes.CHERRY_GROVE, Biomes.DAPPLED_FOREST));

        // Not intersected with supported here; each addFeature call below ANDs it in.
        Predicate<BiomeSelectionContext> wooded = BiomeSelectors.tag(BiomeTags.IS_FOREST)
                .or(BiomeSelectors.tag(BiomeTags.IS_TAIGA))
                .or(BiomeSelectors.includeByKey(Biomes.WINDSWEPT_FOREST));

        Predicate<BiomeSelectionContext> windswept = BiomeSelectors.includeByKey(
                Biomes.WINDSWEPT_HILLS, Biomes.WINDSWEPT_GRAVELLY_HILLS);

        // The dense and windswept selectors do not exclude each other, so a biome matching both
        // wooded and windswept receives both placements.
        BiomeModifications.addFeature(supported.and(wooded), GenerationStep.Decoration.VEGETAL_DECORATION, TREES_DENSE);
        BiomeModifications.addFeature(supported.and(windswept), GenerationStep.Decoration.VEGETAL_DECORATION, TREES_WINDSWEPT);
        // The sparse tier goes only to supported biomes that match neither wooded nor windswept.
        // This way every supported biome gets at least one tree tier.
        BiomeModifications.addFeature(
                supported.and(wooded.negate()).and(windswept.negate()), GenerationStep.Decoration.VEGETAL_DECORATION, TREES_SPARSE);

        // These replace vegetation that the REPLACE branch removed through DARK_FOREST_VEGETATION
        // and PALE_GARDEN_VEGETATION. They select by key alone, so they do not depend on
        // supported. They are added on top of any tier a biome already gets above.
        if (mode == MangaConfig.Mode.REPLACE) {
            BiomeModifications.addFeature(BiomeSelectors.includeByKey(Biomes.DARK_FOREST),
                    GenerationStep.Decoration.VEGETAL_DECORATION, DARK_FOREST_MUSHROOMS);
            BiomeModifications.addFeature(BiomeSelectors.includeByKey(Biomes.DARK_FOREST),
                    GenerationStep.Decoration.VEGETAL_DECORATION, DARK_FOREST_MUSHROOMS_RED);
            BiomeModifications.addFeature(BiomeSelectors.includeByKey(Biomes.PALE_GARDEN),
                    GenerationStep.Decoration.VEGETAL_DECORATION, TreePlacements.PALE_OAK_CREAKING_CHECKED);
        }

        // Cliff trees are added to all supported biomes in both non-OFF modes, alongside whichever
        // tree tier each biome received.
        BiomeModifications.addFeature(supported, GenerationStep.Decoration.VEGETAL_DECORATION, CLIFF_TREES_PLACED);
    }
}
