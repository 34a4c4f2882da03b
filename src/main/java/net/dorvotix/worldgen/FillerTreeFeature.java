package net.dorvotix.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.dorvotix.config.MangaConfig;
import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.env.HeightmapTerrainProbe;
import net.dorvotix.env.RedwoodRegion;
import net.dorvotix.gen.LevelBlockSink;
import net.dorvotix.gen.SnowCover;
import net.dorvotix.gen.TreeAssembler;
import net.dorvotix.gen.TreeSkeleton;
import net.dorvotix.species.GroundType;
import net.dorvotix.species.HeroVariants;
import net.dorvotix.species.MangaSpecies;
import net.dorvotix.species.SpeciesRegistry;
import net.dorvotix.species.SpeciesSelector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * Places one filler tree at the origin, or returns false without placing anything if any check
 * rejects the spot.
 */
public record FillerTreeFeature() implements Feature {
	public static final MapCodec<FillerTreeFeature> CODEC = MapCodec.unit(FillerTreeFeature::new);
	// minimum horizontal distance, in blocks, from any existing trunk
	private static final int MIN_SPACING = 3;
	/**
	 * Blocks above the origin, starting one up, that are scanned for leaves or logs.
	 */
	private static final int CANOPY_CHECK_HEIGHT = 14;

	@Override
	public MapCodec<FillerTreeFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rng, BlockPos origin) {
		// Site checks run before the environment probe and species pick, so a rejected spot never
		// reaches them.
		if (!isDry(level, origin)) {
			return false;
		}
		BlockState ground = level.getBlockState(origin.below());
		if (!GroundType.ROCK_OR_SOIL.matches(ground)) {
			return false;
		}
		if (isCrowded(level, origin, MIN_SPACING)) {
			return false;
		}
		// never seed an understory tree into the canopy of a forest's elders
		if (isUnderCanopy(level, origin)) {
			return false;
		}
		EnvSnapshot env = probe(level, origin);
		// The species comes from the selector first; a redwood region below may replace it.
		MangaSpecies species = SpeciesSelector.forEnvironment(env, level.getBiome(origin), rng);
		// inside a redwood region's footprint, dry inland ground becomes a redwood
		// stand; cliff trees and shore trees aren't redwood land
		if (RedwoodRegion.eligible(level.getBiome(origin)) && !env.cliffEdge() && !env.nearWater()
				&& RedwoodRegion.contains(level.getSeed(), origin.getX(), origin.getZ(),
						MangaConfig.get().redwoodForestChance)) {
			species = SpeciesRegistry.get("redwood");
		}
		// This covers both the selector finding nothing and the registry lacking "redwood".
		if (species == null) {
			return false;
		}
		// some species refuse their ground; check before the wider spacing test
		if (!species.ground().matches(ground)) {
			return false;
		}
		// wide-canopy species re-check against their own radius so crowns don't interleave
		if (species.spacing() > MIN_SPACING && isCrowded(level, origin, species.spacing())) {
			return false;
		}
		// keep clear of the ring reserved around hero trees (see HeroClearing)
		if (nearHeroTree(level, origin)) {
			return false;
		}
		TreeSkeleton skeleton = species.shaper().shape(env, rng);
		int placed = TreeAssembler.place(skeleton, origin, new LevelBlockSink(level, false), species, rng);
		// If nothing was placed, return before dusting snow so the area is left untouched.
		if (placed <= 0) {
			return false;
		}
		// Snow reaches two blocks past the species spacing, e.g. spacing 4 dusts a radius of 6.
		SnowCover.dust(level, origin, species.spacing() + 2);
		return true;
	}

	private static boolean isUnderCanopy(WorldGenLevel level, BlockPos origin) {
		for (int y = 1; y <= CANOPY_CHECK_HEIGHT; y++) {
			BlockState above = level.getBlockState(origin.above(y));
			if (above.is(BlockTags.LEAVES) || above.is(BlockTags.LOGS)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks for logs in a disk of the given radius, checking only 1 and 3 blocks above the origin.
	 */
	private static boolean isCrowded(WorldGenLevel level, BlockPos origin, int minSpacing) {
		int r2 = minSpacing * minSpacing;
		for (int dx = -minSpacing; dx <= minSpacing; dx++) {
			for (int dz = -minSpacing; dz <= minSpacing; dz++) {
				// This makes the search a disk, not a square: with radius 3, (3,0) is checked but
				// (2,3) is not, since 13 > 9.
				if (dx * dx + dz * dz > r2) {
					continue;
				}
				// check a couple of heights above the origin for logs
				for (int dy : new int[] { 1, 3 }) {
					if (level.getBlockState(origin.offset(dx, dy, dz)).is(BlockTags.LOGS)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean isDry(WorldGenLevel level, BlockPos origin) {
		// The origin and the block it stands on must both be free of fluid.
		return level.getFluidState(origin).isEmpty() && level.getFluidState(origin.below()).isEmpty();
	}

	private static EnvSnapshot probe(WorldGenLevel level, BlockPos origin) {
		// Only a WorldGenRegion supplies a seed for the heightmap probe; other levels get a flat
		// snapshot at the origin's height.
		if (level instanceof WorldGenRegion region) {
			return new HeightmapTerrainProbe(level, region.getSeed()).probe(origin);
		}
		return EnvSnapshot.flat(origin.getY());
	}

	/** Per-thread memo: the hero-structure query runs once per chunk and generator state. */
	private record HeroMemo(ChunkGeneratorStructureState state, long chunk,
			List<BlockPos> centers) {
	}

	/**
	 * Each thread keeps its own memo, so threads don't share it and no locking is needed.
	 */
	private static final ThreadLocal<HeroMemo> HERO_MEMO = new ThreadLocal<>();

	/** True within the reserved ring of any hero site near the origin (see HeroClearing).
	 *  Hero sites are searched chunk by chunk around the origin's chunk; each site
	 *  is centered on its chunk. */
	public static boolean nearHeroTree(WorldGenLevel level, BlockPos origin) {
		if (!HeroVariants.naturalEnabled(MangaConfig.get())) {
			return false;
		}
		if (level instanceof WorldGenRegion region) {
			ServerLevel server = region.getLevel();
			int chunkX = SectionPos.blockToSectionCoord(origin.getX());
			int chunkZ = SectionPos.blockToSectionCoord(origin.getZ());
			long chunk = ChunkPos.pack(chunkX, chunkZ);
			ChunkGeneratorStructureState state = server.getChunkSource().getGeneratorState();
			HeroMemo memo = HERO_MEMO.get();
			// State is compared by identity, so a different generator state forces a fresh search
			// even for the same packed chunk.
			if (memo == null || memo.state() != state || memo.chunk() != chunk) {
				memo = new HeroMemo(state, chunk, findHeroCenters(server, state, chunkX, chunkZ));
				HERO_MEMO.set(memo);
			}
			// Each hero center is tested with the region's seed, so a given seed and position
			// always give the same answer.
			long seed = region.getSeed();
			for (BlockPos center : memo.centers()) {
				if (HeroClearing.excludes(seed, origin.getX(), origin.getZ(), center.getX(), center.getZ())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/** Search radius around the current chunk for hero sites, in chunks. */
	private static final int HERO_SEARCH_CHUNKS = 3;

	/**
	 * Checks a 7x7 chunk square. Three chunks is enough: a center four chunks away is at least 57
	 * blocks off, past the 46-block limit.
	 */
	private static List<BlockPos> findHeroCenters(ServerLevel server,
			ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
		Holder<StructureSet> set = server.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET)
				.get(MangaStructures.HERO_SET).orElse(null);
		if (set == null) {
			return List.of();
		}
		List<BlockPos> centers = new ArrayList<>();
		for (int dx = -HERO_SEARCH_CHUNKS; dx <= HERO_SEARCH_CHUNKS; dx++) {
			for (int dz = -HERO_SEARCH_CHUNKS; dz <= HERO_SEARCH_CHUNKS; dz++) {
				int cx = chunkX + dx;
				int cz = chunkZ + dz;
				if (set.value().placement().isStructureChunk(state, cx, cz)
						&& HeroVariants.allowsSite(MangaConfig.get(),
								server.getSeed(), cx, cz)) {
					// Only X and Z are used by the ring test. For example, chunk 2 gives a center
					// at x = 40.
					centers.add(new BlockPos(cx * 16 + 8, 0, cz * 16 + 8));
				}
			}
		}
		// Returned immutable, because the list is shared through the memo for every later call in
		// the same chunk.
		return List.copyOf(centers);
	}
}
