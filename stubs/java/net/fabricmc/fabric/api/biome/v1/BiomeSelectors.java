// Stand-in for Fabric API's BiomeSelectors (host API stub; see README).
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectors {
    public static Predicate<BiomeSelectionContext> foundInOverworld() { return tag(BiomeTags.IS_OVERWORLD); }
    public static Predicate<BiomeSelectionContext> tag(TagKey<Biome> tag) { return c -> c.getBiomeRegistryEntry().is(tag); }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(ResourceKey<Biome>... keys) {
        return c -> List.of(keys).stream().anyMatch(c.getBiomeRegistryEntry()::is);
    }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> excludeByKey(ResourceKey<Biome>... keys) { return includeByKey(keys).negate(); }
}
