/*
 * Keeps a fixed roster of hero-tree families, each listing its base id followed by its variant
 * design ids, and turns per-design config settings into weights and picks. weight() underlies
 * everything: it returns 0 for a disabled design, 1.0 when no usable value is stored, and
 * otherwise a clamped value; share(), setShare() and choose() all sum it over a family's pool.
 * choose() makes a weighted random pick, while allowsSite() gives each world seed and chunk a
 * fixed yes or no against heroSpawnChance. Settings come from the MangaConfig passed in or from
 * MangaConfig.get().
 */
package net.dorvotix.species;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.dorvotix.config.MangaConfig;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/** The hero-tree roster and its player-facing natural spawn weights. */
public final class HeroVariants {
    /**
     * The designs list always starts with the family id itself, followed by the variants in the
     * order given.
     */
    public record Family(String id, String name, List<String> designs) {}

    private static Family family(String id, String name, String... variants) {
        var ids = new ArrayList<String>();
        ids.add(id);
        ids.addAll(List.of(variants));
        return new Family(id, name, List.copyOf(ids));
    }

    private static final List<Family> FAMILIES = List.of(
            family("hero_oak", "Oak", "ancient_major_oak", "ancient_angel_oak", "ancient_emancipation_oak"),
            family("ancient_spruce", "Spruce", "ancient_kalaloch"),
            family("ancient_redwood", "Redwood", "ancient_sequoia"),
            family("ancient_birch", "Birch", "ancient_cathedral_birch"),
            family("ancient_cherry", "Cherry", "ancient_starfall_cherry"),
            family("ancient_acacia", "Acacia", "ancient_dragon_tree"),
            family("ancient_jungle", "Jungle"), family("ancient_dark_oak", "Dark oak"),
            family("ancient_pale", "Pale oak"), family("ancient_mangrove", "Mangrove"),
            family("ancient_azalea", "Azalea"), family("ancient_swamp_oak", "Swamp oak", "ancient_weeping_willow"),
            family("ancient_badlands_oak", "Badlands oak"), family("ancient_red_poplar", "Red poplar"),
            family("ancient_orange_poplar", "Orange poplar"), family("ancient_yellow_poplar", "Yellow poplar"),
            family("ancient_crimson", "Crimson fungus"), family("ancient_warped", "Warped fungus"));

    private HeroVariants() {}

    public static List<Family> families() { return FAMILIES; }

    /**
     * An id that matches no family gives a one-element pool holding that id, so the other methods
     * still work on it as a single design.
     */
    public static List<String> pool(String family) {
        return FAMILIES.stream().filter(f -> f.id().equals(family)).findFirst()
                .map(Family::designs).orElse(List.of(family));
    }

    public static String name(String id) {
        return switch (id) {
            case "hero_oak" -> "Ancient Oak";
            case "ancient_kalaloch" -> "Kalaloch Root Arch";
            case "ancient_dragon_tree" -> "Milenario Dragon Tree";
            // Other ids drop "ancient_" and capitalise each underscore-separated part, so
            // "ancient_weeping_willow" becomes "Weeping Willow".
            default -> Arrays.stream(id.replace("ancient_", "").split("_"))
                    .map(s -> Character.toUpperCase(s.charAt(0)) + s.substring(1))
                    .collect(Collectors.joining(" "));
        };
    }

    public static boolean enabled(MangaConfig config, String id) {
        // "ancient_cotton_tree" is always off. Any other id is on unless the map holds an explicit
        // FALSE for it, so a missing map or a missing key both count as enabled.
        return !id.equals("ancient_cotton_tree") && (config.heroTreeEnabled == null
                || !Boolean.FALSE.equals(config.heroTreeEnabled.get(id)));
    }

    public static double weight(MangaConfig config, String id) {
        if (!enabled(config, id)) return 0.0;
        var value = config.heroVariantWeights == null ? null : config.heroVariantWeights.get(id);
        // A missing, NaN or infinite weight falls back to 1.0, and anything else is clamped to
        // 0..1,000,000, so -3 becomes 0 and 2e6 becomes 1e6.
        return value == null || !Double.isFinite(value) ? 1.0 : Math.max(0.0, Math.min(1_000_000.0, value));
    }

    public static double share(MangaConfig config, String family, String id) {
        var total = pool(family).stream().mapToDouble(v -> weight(config, v)).sum();
        return total == 0 ? 0.0 : weight(config, id) / total;
    }

    /**
     * The other enabled designs split 1 - share in their current proportions. For example, share
     * 0.4 with siblings weighted 2 and 6 stores 0.4, 0.15 and 0.45, which sum to 1. If every
     * sibling weighs 0, they split the remainder evenly.
     */
    public static void setShare(MangaConfig config, String family, String id, double share) {
        if (!enabled(config, id)) return;
        var others = pool(family).stream()
                .filter(v -> !v.equals(id) && enabled(config, v)).toList();
        share = Math.max(0.0, Math.min(1.0, share));
        if (others.isEmpty()) {
            // With no enabled sibling there is nothing to balance against, so the design gets 1.0,
            // or 0.0 only when the requested share is 0.
            config.heroVariantWeights.put(id, share == 0.0 ? 0.0 : 1.0);
            return;
        }
        double total = others.stream().mapToDouble(v -> weight(config, v)).sum();
        double remainder = 1.0 - share;
        for (String other : others)
            config.heroVariantWeights.put(other, remainder
                    * (total == 0.0 ? 1.0 / others.size() : weight(config, other) / total));
        config.heroVariantWeights.put(id, share);
    }

    public static @Nullable String choose(String family, RandomSource rng) {
        return choose(MangaConfig.get(), family, rng);
    }

    public static @Nullable String choose(MangaConfig config, String family, RandomSource rng) {
        if (!config.heroTrees) return null;
        var pool = pool(family);
        double total = pool.stream().mapToDouble(id -> weight(config, id)).sum();
        if (total <= 0.0) return null;
        // The roll is uniform in [0, total), and each positive weight is subtracted until the roll
        // drops below zero. With weights 1 and 3 and a roll of 2.5, the roll falls to 1.5 and then
        // to -1.5, so the second design is picked.
        double roll = rng.nextDouble() * total;
        String last = null;
        for (String id : pool) {
            double weight = weight(config, id);
            if (weight <= 0.0) continue;
            last = id;
            if ((roll -= weight) < 0.0) return id;
        }
        // If rounding keeps the roll from ever going negative, the last positive-weight design is
        // returned.
        return last;
    }

    /** Planted saplings honor the global hero-tree toggles and chance. */
    public static boolean rollGrowth(RandomSource rng) {
        MangaConfig config = MangaConfig.get();
        return config.heroTrees && config.saplingHeroTrees && rng.nextDouble() < config.heroSaplingChance;
    }

    public static boolean naturalEnabled(MangaConfig config) {
        // The crimson and warped families are skipped, so natural spawning needs at least one
        // other family with a design of positive weight.
        return config.mode != MangaConfig.Mode.OFF && config.heroTrees && config.naturalHeroTrees
                && config.heroSpawnChance > 0.0 && FAMILIES.stream().anyMatch(f -> !f.id().equals("ancient_crimson")
                        && !f.id().equals("ancient_warped") && f.designs().stream()
                                .anyMatch(id -> weight(config, id) > 0.0));
    }

    public static boolean allowsSite(MangaConfig config, long seed, int chunkX, int chunkZ) {
        if (!naturalEnabled(config)) return false;
        // The seed is mixed with both chunk coordinates and then scrambled by two
        // xor-shift-multiply rounds. The top 53 bits, scaled by 2^-53, give a value in [0, 1), so
        // a given seed and chunk always produce the same answer.
        long value = seed ^ chunkX * 341873128712L ^ chunkZ * 132897987541L ^ 0x4845524FL;
        value = (value ^ value >>> 30) * -4658895280553007687L;
        value = (value ^ value >>> 27) * -7723592293110705685L;
        return ((value ^ value >>> 31) >>> 11) * 0x1.0p-53 < config.heroSpawnChance;
    }
}
