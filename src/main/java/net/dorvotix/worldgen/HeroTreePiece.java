/*
 * Builds one hero tree around a fixed origin as a structure piece. The constructor fixes the
 * species id, a bonsai roll and the style flags, and these are saved to and read back from NBT, so
 * a reloaded piece rebuilds with the same settings. postProcess runs once for each chunk the
 * bounds touch. It reseeds from the origin rather than using the supplied random, so every call
 * shapes from the same seed.
 */
package net.dorvotix.worldgen;

import net.dorvotix.config.MangaConfig;
import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.env.NoiseTerrainProbe;
import net.dorvotix.gen.BoundedBlockSink;
import net.dorvotix.gen.LevelBlockSink;
import net.dorvotix.gen.TreeAssembler;
import net.dorvotix.gen.TreeSkeleton;
import net.dorvotix.species.MangaSpecies;
import net.dorvotix.species.SpeciesRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class HeroTreePiece extends StructurePiece {
	// horizontal half-width of the piece bounds around the anchor
	private static final int HORIZONTAL_REACH = 32;
	// height of the piece bounds above the base
	private static final int VERTICAL_REACH = 64;
	/**
	 * Taller bounds used only for the "ancient_sequoia" id; verticalReach picks between this and
	 * VERTICAL_REACH.
	 */
	private static final int SEQUOIA_VERTICAL_REACH = 96;

	private final BlockPos origin;
	private final String speciesId;
	private final boolean bonsai;
	private final boolean naturalSupport;
	private final boolean fluffyCrowns;
	private final boolean asymmetricHeroes;
	private final boolean taperedRedwoods;

	public HeroTreePiece(BlockPos origin, String speciesId) {
		super(MangaStructures.HERO_TREE_PIECE, 0, boundsAround(origin, speciesId));
		this.origin = origin;
		this.speciesId = speciesId;
		MangaConfig config = MangaConfig.get();
		this.naturalSupport = config.naturalTreeSupport;
		// New pieces always set these three flags to true, but a tag without the keys loads them
		// as false.
		this.fluffyCrowns = true;
		this.asymmetricHeroes = true;
		this.taperedRedwoods = true;
		MangaSpecies species = SpeciesRegistry.get(speciesId);
		// The roll is seeded only from the origin, so the same position always gives the same
		// bonsai result; an unknown species id gives false.
		this.bonsai = species != null
				&& species.rollBonsai(RandomSource.create(seedFor(origin) ^ 0x424F4E534149L)); // "BONSAI"
	}

	public HeroTreePiece(CompoundTag tag) {
		super(MangaStructures.HERO_TREE_PIECE, tag);
		this.origin = new BlockPos(tag.getIntOr("OX", 0), tag.getIntOr("OY", 0), tag.getIntOr("OZ", 0));
		// Missing keys fall back to these defaults: an origin of 0,0,0 and the "hero_oak" species.
		this.speciesId = tag.getStringOr("Species", "hero_oak");
		this.bonsai = tag.getBooleanOr("Bonsai", false);
		this.naturalSupport = tag.getBooleanOr("NaturalSupport", false);
		this.fluffyCrowns = tag.getBooleanOr("FluffyCrowns", false);
		this.asymmetricHeroes = tag.getBooleanOr("AsymmetricHeroes", false);
		this.taperedRedwoods = tag.getBooleanOr("TaperedRedwoods", false);
	}

	/**
	 * Also used by HeroTreeStructure to reject sites whose tree would reach the build limit.
	 */
	public static int verticalReach(String speciesId) {
		return speciesId.equals("ancient_sequoia") ? SEQUOIA_VERTICAL_REACH : VERTICAL_REACH;
	}

	private static BoundingBox boundsAround(BlockPos pos, String speciesId) {
		// The box is 65 blocks wide on x and z and runs from 24 below the origin to the reach
		// above it; for example, an oak at y 70 spans y 46 to 134.
		return new BoundingBox(
				pos.getX() - HORIZONTAL_REACH, pos.getY() - 24, pos.getZ() - HORIZONTAL_REACH,
				pos.getX() + HORIZONTAL_REACH, pos.getY() + verticalReach(speciesId), pos.getZ() + HORIZONTAL_REACH);
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.putInt("OX", origin.getX());
		tag.putInt("OY", origin.getY());
		tag.putInt("OZ", origin.getZ());
		tag.putString("Species", speciesId);
		tag.putBoolean("Bonsai", bonsai);
		tag.putBoolean("NaturalSupport", naturalSupport);
		tag.putBoolean("FluffyCrowns", fluffyCrowns);
		tag.putBoolean("AsymmetricHeroes", asymmetricHeroes);
		tag.putBoolean("TaperedRedwoods", taperedRedwoods);
	}

	@Override
	public void postProcess(
			WorldGenLevel level,
			StructureManager structureManager,
			ChunkGenerator generator,
			RandomSource ignored,
			BoundingBox chunkBounds,
			ChunkPos chunkPos,
			BlockPos pivot) {
		MangaSpecies species = SpeciesRegistry.forSavedPiece(speciesId);
		// An id that no longer resolves leaves this chunk's share of the tree unplaced, without an
		// error.
		if (species == null) {
			return;
		}
		RandomSource rng = RandomSource.create(seedFor(origin));
		// environment probed from the terrain noise; without a probe, fall back to a flat snapshot
		NoiseTerrainProbe terrain = NoiseTerrainProbe.forWorldGen(level, generator);
		EnvSnapshot env = terrain == null ? EnvSnapshot.flat(origin.getY()) : terrain.probe(origin);
		TreeSkeleton skeleton = species.shaper(bonsai, asymmetricHeroes, taperedRedwoods).shape(env, rng);
		// Writes go through a sink bounded by this chunk's box, so each call places blocks only
		// within the chunk it was run for.
		TreeAssembler.place(skeleton, origin,
				new BoundedBlockSink(new LevelBlockSink(level, false), chunkBounds),
				species, rng, naturalSupport, fluffyCrowns);
	}

	/**
	 * Mixes the three coordinates with shift, xor and multiply steps, so the seed depends only on
	 * the position.
	 */
	private static long seedFor(BlockPos pos) {
		long seed = pos.getX() * 341873128712L + pos.getZ() * 132897987541L + pos.getY() * 97L;
		seed ^= seed >>> 33;
		seed *= -49064778989728563L;
		return seed ^ (seed >>> 33);
	}
}
