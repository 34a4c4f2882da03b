// Stand-in for Fabric API's BiomeSelectors.
package net.fabricmc.fabric.api.biome.v1;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.*;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectors {
    public static Predicate<BiomeSelectionContext> foundInOverworld() { return tag(BiomeTags.IS_OVERWORLD); }
    public static Predicate<BiomeSelectionContext> tag(TagKey<Biome> tag) { return context -> context.getBiomeRegistryEntry().is(tag); }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(ResourceKey<Biome>... keys) {
        return context -> Arrays.stream(keys).anyMatch(context.getBiomeRegistryEntry()::is);
    }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> excludeByKey(ResourceKey<Biome>... keys) { return includeByKey(keys).negate(); }
}
