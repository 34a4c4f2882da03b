// Stand-in for Fabric API's BiomeModification (host API stub; see README).
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Consumer;
import java.util.function.Predicate;

public final class BiomeModification {
    BiomeModification() {}

    public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
            Consumer<BiomeModificationContext> modifier) {
        BiomeModifications.record(phase, selector, modifier);
        return this;
    }
}
