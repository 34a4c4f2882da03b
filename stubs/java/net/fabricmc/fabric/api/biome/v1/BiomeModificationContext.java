// Stand-in for Fabric API's BiomeModificationContext.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep.Decoration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public interface BiomeModificationContext {
    GenerationSettingsContext getGenerationSettings();

    /** Stand-in: the features of one step of one biome. */
    record GenerationSettingsContext(Decoration step, List<ResourceKey<PlacedFeature>> features) {
        /**
         * Steps other than this one are ignored here, whereas Fabric's context covers every step
         * of the biome.
         */
        public void addFeature(Decoration step, ResourceKey<PlacedFeature> feature) {
            if (step == this.step && !features.contains(feature)) features.add(feature);
        }

        public boolean removeFeature(Decoration step, ResourceKey<PlacedFeature> feature) {
            return step == this.step && features.remove(feature);
        }
    }
}
