package net.dorvotix.species;

import net.dorvotix.config.MangaConfig;
import net.dorvotix.env.EnvSnapshot;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public record MangaSpecies(String id, BlockState log, BlockState leaves,
                           LeafPolicy leafPolicy, GroundType ground, int spacing, Hanging hanging,
                           SkeletonShaper shaper) {
    public MangaSpecies(String id, BlockState log, BlockState leaves, LeafPolicy leafPolicy,
                        GroundType ground, int spacing, SkeletonShaper shaper) {
        this(id, log, leaves, leafPolicy, ground, spacing, Hanging.NONE, shaper);
    }

    /** Rolls for a bonsai hero each time a shape is made. */
    public SkeletonShaper shaper() {
        return (env, random) -> shaper(rollBonsai(random)).shape(env, random);
    }

    /** @return true when this species should grow as a bonsai hero */
    public boolean rollBonsai(RandomSource random) {
        MangaConfig c = MangaConfig.get();
        return c.bonsaiHeroTrees && BonsaiShapes.supports(id)
                && random.nextDouble() < c.bonsaiHeroChance;
    }

    /** Uses the bonsai hero shape when requested and supported, otherwise the species shape. */
    public SkeletonShaper shaper(boolean bonsai) {
        return bonsai && BonsaiShapes.supports(id)
                ? (env, random) -> BonsaiShapes.hero(id, env, random) : shaper;
    }

    /** Without bonsai or asymmetric heroes, legacy wonders keep their original shapes. */
    public SkeletonShaper shaper(boolean bonsai, boolean asymmetricHeroes) {
        if (bonsai || asymmetricHeroes) return shaper(bonsai);
        return switch (id) {
            case "ancient_kalaloch" -> LegacyWonderShapes::kalaloch;
            case "ancient_dragon_tree" -> LegacyWonderShapes::dragonTree;
            case "ancient_emancipation_oak" -> LegacyWonderShapes::emancipationOak;
            case "ancient_cathedral_birch" -> LegacyWonderShapes::cathedralBirch;
            default -> shaper(false);
        };
    }

    /** Without tapering, redwoods and sequoias use their untapered shapes. */
    public SkeletonShaper shaper(boolean bonsai, boolean asymmetricHeroes, boolean taperedRedwoods) {
        if (taperedRedwoods) return shaper(bonsai, asymmetricHeroes);
        if (id.equals("ancient_redwood")) {
            return (env, random) -> RedwoodShapes.shape(env, random, true, false);
        }
        if (id.equals("ancient_sequoia"))
            return (env, random) -> LandmarkShapes.sequoia(env, random, false);
        return shaper(bonsai, asymmetricHeroes);
    }
}
