// Stand-in for Fabric API's BiomeSelectionContext.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface BiomeSelectionContext {
    Holder<Biome> getBiomeRegistryEntry();
}
