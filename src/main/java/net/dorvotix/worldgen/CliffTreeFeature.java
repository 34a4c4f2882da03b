/*
 * Places one tree rooted on a cliff face. It asks the active cliff finder for an anchor near the
 * origin and picks a species from the anchor's biome and drop. It then builds an environment
 * snapshot pointing along the cliff's outward vector, shapes a skeleton and writes it into the
 * level. If there is no anchor, no species, or no block placed, it returns false and skips the
 * snow dusting.
 */
package net.dorvotix.worldgen;

import com.mojang.serialization.MapCodec;

import net.dorvotix.env.CliffAnchor;
import net.dorvotix.env.CliffFinders;
import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.env.MangaRegion;
import net.dorvotix.gen.LevelBlockSink;
import net.dorvotix.gen.SnowCover;
import net.dorvotix.gen.TreeAssembler;
import net.dorvotix.gen.TreeSkeleton;
import net.dorvotix.species.MangaSpecies;
import net.dorvotix.species.SpeciesSelector;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.phys.Vec3;

/**
 * A tree grown directly off a cliff face, leaning outward from it.
 * Anchors on a cliff found by the active cliff finder; without one nothing is placed.
 */
public record CliffTreeFeature() implements Feature {
	/**
	 * The record has no fields, so the unit codec stores no settings and each decode just builds a
	 * new instance.
	 */
	public static final MapCodec<CliffTreeFeature> CODEC = MapCodec.unit(CliffTreeFeature::new);

	@Override
	public MapCodec<CliffTreeFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rng, BlockPos origin) {
		CliffAnchor anchor = CliffFinders.active().find(level, origin, rng);
		if (anchor == null) {
			return false;
		}
		MangaSpecies species = SpeciesSelector.forCliffFace(level.getBiome(anchor.pos()), anchor.drop(), rng);
		if (species == null) {
			return false;
		}
		// When the level is not a WorldGenRegion the seed falls back to 0, so wind then varies
		// only with the anchor's X and Z.
		long seed = level instanceof WorldGenRegion r ? r.getSeed() : 0L;
		Vec3 out = anchor.outwardVector();
		EnvSnapshot env = new EnvSnapshot(anchor.pos().getY(), 1.0F, out, true,
				MangaRegion.wind(seed, anchor.pos().getX(), anchor.pos().getZ()), 1.0F, -1, Vec3.ZERO);
		TreeSkeleton skeleton = species.shaper().shape(env, rng);
		BlockPos base = anchor.pos();
		int placed = TreeAssembler.place(skeleton, base, new LevelBlockSink(level, false), species, rng);
		// A skeleton can shape fine yet place nothing, for example if every block is refused, so
		// success is judged by the placed count rather than by the skeleton.
		if (placed <= 0) {
			return false;
		}
		// The extra size passed beyond the species spacing is plus two, so a spacing of 3 passes
		// 5.
		SnowCover.dust(level, base, species.spacing() + 2);
		return true;
	}
}
