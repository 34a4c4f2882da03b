// Stand-in for Fabric API's BiomeModification.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.*;

public final class BiomeModification {
    public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
            Consumer<BiomeModificationContext> modifier) {
        BiomeModifications.MODIFICATIONS.add(new BiomeModifications.Modification(phase, selector, modifier));
        return this;
    }
}
