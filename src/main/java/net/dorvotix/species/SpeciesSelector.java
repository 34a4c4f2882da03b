/*
 * Turns a context into a species id string and resolves it with SpeciesRegistry.get, so each
 * public method returns null if the chosen id is not registered. Random choices compare a
 * nextFloat against fixed thresholds. How many values are drawn from rng depends on the branch
 * taken.
 */
package net.dorvotix.species;

import java.util.Locale;

import net.dorvotix.env.EnvSnapshot;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

/** Picks a species from terrain features, the biome's woodland type, or the sapling family. */
public final class SpeciesSelector {
    /**
     * A waterDistance at or below this counts as riverside in both forEnvironment and forSapling,
     * and only when nearWater is also true.
     */
    private static final int RIVER_REACH = 6;
    private static final int SHEER_DROP = 22;

    private SpeciesSelector() {
    }

    @Nullable
    public static MangaSpecies forEnvironment(EnvSnapshot env, Holder<Biome> biome, RandomSource rng) {
        // The cliff edge is checked before water, so a cliff-edge spot beside water still gets
        // cliff_pine.
        if (env.cliffEdge()) return SpeciesRegistry.get("cliff_pine");
        if (env.nearWater() && env.waterDistance() <= RIVER_REACH) return SpeciesRegistry.get("river_tree");
        return SpeciesRegistry.get(common(Woodland.of(biome), rng));
    }

    @Nullable
    public static MangaSpecies forCliffFace(Holder<Biome> biome, int drop, RandomSource rng) {
        // One roll serves every threshold. With a drop of 22 or more it gives 34% cliff_bonsai,
        // 18% cliff_snag and 48% cliff_pine. Below that it gives 12% snag, 18% bonsai, and 70% oak
        // or pine by biome.
        float roll = rng.nextFloat();
        if (drop >= SHEER_DROP) {
            if (roll < 0.34F) return SpeciesRegistry.get("cliff_bonsai");
            if (roll < 0.52F) return SpeciesRegistry.get("cliff_snag");
            return SpeciesRegistry.get("cliff_pine");
        }
        if (roll < 0.12F) return SpeciesRegistry.get("cliff_snag");
        if (roll < 0.30F) return SpeciesRegistry.get("cliff_bonsai");
        return SpeciesRegistry.get(Woodland.of(biome) == Woodland.BROADLEAF ? "cliff_oak" : "cliff_pine");
    }

    @Nullable
    public static MangaSpecies forSapling(SaplingFamily family, EnvSnapshot env, boolean roomForHero, RandomSource rng) {
        // If HeroVariants.choose returns null, control falls through to the ordinary choice below.
        // The default branch forms family ids such as "ancient_cherry" for CHERRY.
        if (roomForHero && HeroVariants.rollGrowth(rng)) {
            String familyId = switch (family) {
                case OAK -> "hero_oak";
                case SPRUCE -> "ancient_spruce";
                case BIRCH -> "ancient_birch";
                case DARK_OAK -> "ancient_dark_oak";
                case PALE_OAK -> "ancient_pale";
                default -> "ancient_" + family.name().toLowerCase(Locale.ROOT);
            };
            String chosen = HeroVariants.choose(familyId, rng);
            if (chosen != null) return SpeciesRegistry.get(chosen);
        }

        boolean riverside = env.nearWater() && env.waterDistance() <= RIVER_REACH;
        String id = switch (family) {
            case OAK -> env.cliffEdge() ? "cliff_oak" : riverside ? "river_tree" : "forest_oak";
            // A cliff edge takes priority over riverside, and riverside always gives ink_pine. A
            // plain spot gives 30% ink_pine and 70% tower_pine.
            case SPRUCE -> env.cliffEdge() ? rng.nextFloat() < 0.35F ? "cliff_bonsai" : "cliff_pine"
                    : riverside ? "ink_pine" : rng.nextFloat() < 0.3F ? "ink_pine" : "tower_pine";
            case BIRCH -> "birch_grove";
            case DARK_OAK -> rng.nextFloat() < 0.3F ? "canopy_oak" : "gloom_oak";
            case PALE_OAK -> rng.nextFloat() < 0.3F ? "pale_sentinel" : "pale_oak";
            case CHERRY -> "cherry";
            case ACACIA -> "acacia";
            case JUNGLE -> "jungle";
            case MANGROVE -> "mangrove";
            case AZALEA -> "azalea";
        };
        return SpeciesRegistry.get(id);
    }

    private static String common(Woodland woodland, RandomSource rng) {
        return switch (woodland) {
            // For example, CONIFER gives ink_pine when nextFloat is below 0.22, so about 22%
            // ink_pine and 78% tower_pine.
            case CONIFER -> rng.nextFloat() < 0.22F ? "ink_pine" : "tower_pine";
            case BIRCH -> "birch_grove";
            case BROADLEAF -> rng.nextFloat() < 0.12F ? "birch_grove" : "forest_oak";
            case DARK -> rng.nextFloat() < 0.30F ? "canopy_oak" : "gloom_oak";
            case PALE -> rng.nextFloat() < 0.32F ? "pale_sentinel" : "pale_oak";
        };
    }
}
