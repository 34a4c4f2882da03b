// Stand-in for Minecraft's VegetationPlacements, the vanilla vegetation placed-feature keys.
package net.minecraft.data.worldgen.placement;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class VegetationPlacements {
    /**
     * Only these keys exist here; Minecraft's class defines many more.
     */
    public static final ResourceKey<PlacedFeature> TREES_PLAINS = key("trees_plains");
    public static final ResourceKey<PlacedFeature> TREES_BIRCH = key("trees_birch");
    public static final ResourceKey<PlacedFeature> TREES_BIRCH_AND_OAK_LEAF_LITTER = key("trees_birch_and_oak_leaf_litter");
    public static final ResourceKey<PlacedFeature> TREES_FLOWER_FOREST = key("trees_flower_forest");
    public static final ResourceKey<PlacedFeature> TREES_MEADOW = key("trees_meadow");
    public static final ResourceKey<PlacedFeature> TREES_TAIGA = key("trees_taiga");
    public static final ResourceKey<PlacedFeature> TREES_GROVE = key("trees_grove");
    public static final ResourceKey<PlacedFeature> TREES_SNOWY = key("trees_snowy");
    public static final ResourceKey<PlacedFeature> TREES_WINDSWEPT_HILLS = key("trees_windswept_hills");
    public static final ResourceKey<PlacedFeature> TREES_WINDSWEPT_FOREST = key("trees_windswept_forest");
    public static final ResourceKey<PlacedFeature> TREES_OLD_GROWTH_PINE_TAIGA = key("trees_old_growth_pine_taiga");
    public static final ResourceKey<PlacedFeature> TREES_OLD_GROWTH_SPRUCE_TAIGA = key("trees_old_growth_spruce_taiga");
    public static final ResourceKey<PlacedFeature> TREES_WATER = key("trees_water");
    public static final ResourceKey<PlacedFeature> DARK_FOREST_VEGETATION = key("dark_forest_vegetation");
    public static final ResourceKey<PlacedFeature> PALE_GARDEN_VEGETATION = key("pale_garden_vegetation");

    static ResourceKey<PlacedFeature> key(String name) {
        return ResourceKey.create(Registries.PLACED_FEATURE, Identifier.withDefaultNamespace(name));
    }
}
