// Stand-in for Fabric API's BiomeModifications (host API stub; see README).
package net.fabricmc.fabric.api.biome.v1;

import java.util.*;
import java.util.function.*;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Records the modifications; the stand-in world asks {@link #apply} for each biome's features. */
public final class BiomeModifications {
    private record Modification(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
            Consumer<BiomeModificationContext> modifier) {}

    private static final List<Modification> MODIFICATIONS = new ArrayList<>();

    public static BiomeModification create(Identifier id) { return new BiomeModification(); }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
            ResourceKey<PlacedFeature> feature) {
        record(ModificationPhase.ADDITIONS, selector, context -> context.getGenerationSettings().addFeature(step, feature));
    }

    static void record(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
            Consumer<BiomeModificationContext> modifier) {
        MODIFICATIONS.add(new Modification(phase, selector, modifier));
    }

    /** Stand-in: forgets every modification, so that a test can register again under another config. */
    public static void clear() { MODIFICATIONS.clear(); }

    /** Stand-in: the biome's features of one step after every modification, phase by phase. */
    public static List<ResourceKey<PlacedFeature>> apply(Holder<Biome> biome, GenerationStep.Decoration step,
            List<ResourceKey<PlacedFeature>> features) {
        List<ResourceKey<PlacedFeature>> result = new ArrayList<>(features);
        var settings = new BiomeModificationContext.GenerationSettingsContext() {
            @Override public void addFeature(GenerationStep.Decoration s, ResourceKey<PlacedFeature> f) {
                if (s == step && !result.contains(f)) result.add(f);
            }
            @Override public boolean removeFeature(GenerationStep.Decoration s, ResourceKey<PlacedFeature> f) {
                return s == step && result.remove(f);
            }
        };
        MODIFICATIONS.stream().sorted(Comparator.comparing(Modification::phase)).filter(m -> m.selector().test(() -> biome))
                .forEach(m -> m.modifier().accept(() -> settings));
        return result;
    }
}
