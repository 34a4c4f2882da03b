// Stand-in for Fabric API's BiomeModifications: records them for the stand-in world's apply.
package net.fabricmc.fabric.api.biome.v1;

import java.util.*;
import java.util.function.*;

import net.minecraft.core.Holder;
import net.minecraft.resources.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep.Decoration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    record Modification(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
            Consumer<BiomeModificationContext> modifier) {}

    static final List<Modification> MODIFICATIONS = new ArrayList<>();

    /**
     * The id is ignored in this stub, while Fabric API keeps it with the modification.
     */
    public static BiomeModification create(Identifier id) { return new BiomeModification(); }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, Decoration step, ResourceKey<PlacedFeature> feature) {
        new BiomeModification().add(ModificationPhase.ADDITIONS, selector,
                context -> context.getGenerationSettings().addFeature(step, feature));
    }

    /** Stand-in: forgets them all, for a test to register again. */
    public static void clear() { MODIFICATIONS.clear(); }

    /** Stand-in: the biome's features of one step after the modifications. */
    public static List<ResourceKey<PlacedFeature>> apply(Holder<Biome> biome, Decoration step, List<ResourceKey<PlacedFeature>> features) {
        var settings = new BiomeModificationContext.GenerationSettingsContext(step, new ArrayList<>(features));
        MODIFICATIONS.stream().sorted(Comparator.comparing(Modification::phase)).filter(m -> m.selector().test(() -> biome))
                .forEach(m -> m.modifier().accept(() -> settings));
        return settings.features();
    }
}
