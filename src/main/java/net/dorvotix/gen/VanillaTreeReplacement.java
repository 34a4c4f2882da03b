/*
 * Replaces vanilla tree and huge fungus placement with species from the mod's registry. tree()
 * turns the feature's trunk and foliage states, biome and trunk placer into a species id through
 * speciesFor, then checks the ground and the hero-tree spacing. For live growth it may swap in an
 * environment-chosen or hero species, then builds a TreePlan, checks that it fits, commits it and
 * runs the feature's own decorators. fungus() follows the same plan, fit, fallback and commit
 * order for crimson and warped stems. Both return null for features they do not handle and false
 * for an aborted placement.
 */
package net.dorvotix.gen;

import net.dorvotix.config.MangaConfig;
import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.env.HeightmapTerrainProbe;
import net.dorvotix.species.HeroVariants;
import net.dorvotix.species.MangaSpecies;
import net.dorvotix.species.SaplingFamily;
import net.dorvotix.species.SpeciesRegistry;
import net.dorvotix.species.SpeciesSelector;
import net.dorvotix.worldgen.FillerTreeFeature;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.HugeFungusFeature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.trunkplacers.MegaJungleTrunkPlacer;

/**
 * Replaces vanilla tree and huge fungus features with manga species.
 */
public final class VanillaTreeReplacement {
    private VanillaTreeReplacement() { }

    /** Chooser mapping vanilla wood types to species ids (null = skip). */
    public static String speciesFor(BlockState log, BlockState leaves, boolean swamp,
            boolean badlands, boolean megaJungle) {
        if (log.is(Blocks.POPLAR_LOG)) { // leaves decide the poplar colour
            if (leaves.is(Blocks.RED_POPLAR_LEAVES)) return "red_poplar";
            if (leaves.is(Blocks.ORANGE_POPLAR_LEAVES)) return "orange_poplar";
            if (leaves.is(Blocks.YELLOW_POPLAR_LEAVES)) return "yellow_poplar";
            // A poplar log with any other leaves yields null, so tree() leaves that feature to
            // vanilla.
            return null;
        }
        // This must come before the final oak-log branch, which would otherwise turn an oak log
        // with jungle leaves into an ordinary oak.
        if (log.is(Blocks.OAK_LOG) && leaves.is(Blocks.JUNGLE_LEAVES)) return "jungle_bush";
        // Checked before every log test, so an oak log with azalea leaves becomes "azalea".
        if (leaves.is(Blocks.AZALEA_LEAVES) || leaves.is(Blocks.FLOWERING_AZALEA_LEAVES)) {
            return "azalea"; // azalea leaves win over the log type
        }
        if (log.is(Blocks.ACACIA_LOG)) return "acacia";
        if (log.is(Blocks.JUNGLE_LOG)) return megaJungle ? "giant_jungle" : "jungle";
        if (log.is(Blocks.MANGROVE_LOG)) return "mangrove";
        if (log.is(Blocks.CHERRY_LOG)) return "cherry";
        if (log.is(Blocks.PALE_OAK_LOG)) return "pale_oak";
        if (log.is(Blocks.DARK_OAK_LOG)) return "gloom_oak";
        if (log.is(Blocks.BIRCH_LOG)) return "birch_grove";
        if (log.is(Blocks.SPRUCE_LOG)) return "tower_pine";
        if (log.is(Blocks.OAK_LOG)) {
            // Swamp is tested first, so a biome flagged as both swamp and badlands gives
            // "swamp_oak".
            return swamp ? "swamp_oak" : badlands ? "badlands_oak" : "forest_oak";
        }
        return null;
    }

    /** Ancient/hero wrapping per family (shared with the fungus path). */
    public static String heroFor(String ordinary) {
        // Unlisted ids fall through to the prefix rule, for example "mangrove" gives
        // "ancient_mangrove" and "warped" gives "ancient_warped".
        return switch (ordinary) {
            case "forest_oak" -> "hero_oak";
            case "tower_pine" -> "ancient_spruce";
            case "birch_grove" -> "ancient_birch";
            case "gloom_oak" -> "ancient_dark_oak";
            case "pale_oak" -> "ancient_pale";
            case "jungle", "giant_jungle", "jungle_bush" -> "ancient_jungle";
            default -> "ancient_" + ordinary;
        };
    }

    /** Returns true (placed) / false (aborted) / null (not a tree this replaces). */
    public static Boolean tree(TreeFeature f, WorldGenLevel level, RandomSource r, BlockPos origin) {
        Holder<Biome> biome = level.getBiome(origin);
        // Both providers are sampled at the origin with r, so they draw random values before any
        // placement. The mega-jungle flag comes only from the trunk placer's type.
        String species = speciesFor(
                f.trunkProvider().value().getState(level, r, origin),
                f.foliageProvider().value().getState(level, r, origin),
                biome.is(Biomes.SWAMP),
                biome.is(BiomeTags.IS_BADLANDS),
                f.trunkPlacer() instanceof MegaJungleTrunkPlacer);
        if (species == null) return null;
        MangaSpecies sp = SpeciesRegistry.get(species);
        // sink through up to four blocks of fluid to reach the ground beneath
        if (species.equals("mangrove") || species.equals("swamp_oak")) {
            // This moves the origin down while the block below it is fluid, for at most four
            // steps. Under five or more blocks of fluid it stops with fluid still below, and the
            // ground check then fails.
            for (int steps = 0; steps < 4 && !level.getFluidState(origin.below()).isEmpty(); steps++) {
                origin = origin.below();
            }
        }
        // The ground is tested only after sinking, against the block under the final origin.
        if (!sp.ground().matches(level.getBlockState(origin.below()))) return false; // retry
        if (level instanceof WorldGenRegion && FillerTreeFeature.nearHeroTree(level, origin)) {
            return false; // keep spacing from hero trees during chunk generation
        }
        // The environment is probed at the final origin after sinking, and the sapling selection
        // below uses it.
        EnvSnapshot env = new HeightmapTerrainProbe(level, level.getSeed()).probe(origin);
        boolean live = !(level instanceof WorldGenRegion); // grown in the world, not during chunk generation
        if (live) {
            // saplings grown in the world pick their species from the local environment
            SaplingFamily family = switch (species) {
                case "forest_oak" -> SaplingFamily.OAK;
                case "tower_pine" -> SaplingFamily.SPRUCE;
                case "birch_grove" -> SaplingFamily.BIRCH;
                case "gloom_oak" -> SaplingFamily.DARK_OAK;
                case "pale_oak" -> SaplingFamily.PALE_OAK;
                // Acacia, jungle, mangrove, cherry, azalea, poplar, swamp and badlands species
                // keep the registry species.
                default -> null;
            };
            if (family != null) {
                sp = SpeciesSelector.forSapling(family, env, false, r);
            }
        }
        // Heroes are rolled only for live growth. During chunk generation, trees always use the
        // base species.
        boolean placingHero = live && HeroVariants.rollGrowth(r);
        MangaSpecies chosen = placingHero
                ? SpeciesRegistry.get(HeroVariants.choose(heroFor(species), r)) : sp;
        if (chosen == null) { // hero variant unavailable: fall back to the base species
            chosen = sp;
            placingHero = false;
        }
        TreePlan plan = plan(chosen, origin, env, r);
        // If the hero does not fit, the fallback plans again from scratch, which draws new random
        // values from r.
        if (!plan.fits(level, chosen)) {
            if (!placingHero) return false;
            chosen = sp; // hero doesn't fit: retry with the base species
            plan = plan(chosen, origin, env, r);
            if (!plan.fits(level, chosen)) return false;
        }
        // If the commit fails, the method returns before any decorator runs.
        if (!plan.commit(level, chosen)) return false;
        // The decorators get the plan's log, leaf and root positions. Their writes outside the
        // build height, or at positions the level will not write to, are dropped.
        TreeDecorator.Context ctx = new TreeDecorator.Context(level,
                (pos, state) -> {
                    if (!level.isOutsideBuildHeight(pos) && level.ensureCanWrite(pos)) {
                        level.setBlock(pos, state, 19); // update all + known shape
                    }
                },
                r, plan.logs, plan.leaves, plan.roots);
        for (TreeDecorator d : f.decorators()) d.place(ctx);
        return true;
    }

    /**
     * Returns null for stems other than crimson or warped and false when the base block or the fit
     * check fails. Otherwise it returns the commit result and runs no decorators.
     */
    public static Boolean fungus(HugeFungusFeature f, WorldGenLevel level, RandomSource r,
            BlockPos origin) {
        boolean warped = f.stemState().is(Blocks.WARPED_STEM);
        if (!warped && !f.stemState().is(Blocks.CRIMSON_STEM)) return null;
        // Only the block is compared, so any state of the valid base block passes.
        if (!level.getBlockState(origin.below()).is(f.validBaseState().getBlock())) return false; // retry
        String family = warped ? "warped" : "crimson";
        MangaConfig c = MangaConfig.get();
        // natural generation rolls heroes from the config; grown fungi use the growth roll
        boolean live = !(level instanceof WorldGenRegion);
        // In natural generation a hero needs the mode not OFF, heroTrees and naturalHeroTrees. The
        // chance is then 0.02 times heroSpawnChance, so 1.0 gives 2 percent.
        boolean hero = live ? HeroVariants.rollGrowth(r) : c.mode != MangaConfig.Mode.OFF && c.heroTrees
                && c.naturalHeroTrees && r.nextDouble() < 0.02 * c.heroSpawnChance;
        String variant = hero ? HeroVariants.choose(heroFor(family), r) : null;
        // With no hero variant, the plain family id is used.
        if (variant == null) hero = false;
        MangaSpecies sp = SpeciesRegistry.get(hero ? variant : family);
        // Fungi use a flat environment at the origin height instead of a heightmap probe.
        EnvSnapshot env = EnvSnapshot.flat(origin.getY());
        TreePlan mushroom = plan(sp, origin, env, r);
        if (!mushroom.fits(level, sp)) {
            if (!hero) return false;
            sp = SpeciesRegistry.get(family); // hero doesn't fit: retry with the base species
            mushroom = plan(sp, origin, env, r);
            if (!mushroom.fits(level, sp)) return false;
        }
        return mushroom.commit(level, sp);
    }

    /**
     * TreeAssembler gets no level here: it lays the shaped result out at the origin into a new
     * plan, which fits and commit later apply to the world.
     */
    private static TreePlan plan(MangaSpecies sp, BlockPos origin, EnvSnapshot env, RandomSource r) {
        TreePlan plan = new TreePlan();
        TreeAssembler.place(sp.shaper().shape(env, r), origin, plan, sp, r);
        return plan;
    }
}
