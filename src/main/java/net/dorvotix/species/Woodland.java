/*
 * Maps a biome to one of five forest kinds by checks in a fixed order, so the first match wins.
 * Taiga-tagged biomes and the listed snowy and peak biomes give CONIFER; then birch, dark forest
 * and pale garden biomes follow; every other biome gives BROADLEAF.
 */
package net.dorvotix.species;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

/** The kind of forest a biome hosts. */
public enum Woodland {
    CONIFER,
    BIRCH,
    BROADLEAF,
    DARK,
    PALE;

    public static Woodland of(Holder<Biome> biome) {
        // Taiga is matched by biome tag; every other check tests one specific biome key.
        if (biome.is(BiomeTags.IS_TAIGA)
                || biome.is(Biomes.GROVE)
                || biome.is(Biomes.SNOWY_PLAINS)
                || biome.is(Biomes.SNOWY_SLOPES)
                || biome.is(Biomes.FROZEN_PEAKS)
                || biome.is(Biomes.JAGGED_PEAKS)
                || biome.is(Biomes.STONY_PEAKS)) {
            return CONIFER;
        }
        if (biome.is(Biomes.BIRCH_FOREST)
                || biome.is(Biomes.OLD_GROWTH_BIRCH_FOREST)) {
            return BIRCH;
        }
        if (biome.is(Biomes.DARK_FOREST)) {
            return DARK;
        }
        if (biome.is(Biomes.PALE_GARDEN)) {
            return PALE;
        }
        return BROADLEAF;
    }
}
