package net.dorvotix.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.OptionalInt;

import net.dorvotix.config.MangaConfig;
import net.dorvotix.env.RedwoodRegion;
import net.dorvotix.species.HeroVariants;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Structure that places a single hero tree at a chunk center.
 */
public class HeroTreeStructure extends Structure {
	public static final MapCodec<HeroTreeStructure> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
			settingsCodec(instance),
			Codec.STRING.fieldOf("species").forGetter(h -> h.species)
	).apply(instance, HeroTreeStructure::new));

	// configured species id; the actual variant is picked through HeroVariants.choose
	private final String species;

	// default half-width of the sampled site, and the allowed ground height spread across it
	private static final int SITE_RADIUS = 4;
	private static final int MAX_SITE_RELIEF = 3;

	public HeroTreeStructure(Structure.StructureSettings config, String species) {
		super(config);
		this.species = species;
	}

	@Override
	protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
		ChunkPos chunkPos = context.chunkPos();
		if (!HeroVariants.allowsSite(MangaConfig.get(),
				context.seed(), chunkPos.x(), chunkPos.z())) {
			return Optional.empty();
		}
		int originX = chunkPos.getMiddleBlockX();
		int originZ = chunkPos.getMiddleBlockZ();
		// ancient redwoods only grow inside a redwood region's footprint
		if (species.equals("ancient_redwood")
				&& !RedwoodRegion.contains(context.seed(), originX, originZ,
						MangaConfig.get().redwoodForestChance)) {
			return Optional.empty();
		}
		String selected = HeroVariants.choose(species, context.random());
		if (selected == null) {
			return Optional.empty();
		}
		// probe the generator's height estimates for a level, dry site
		OptionalInt base = findGroundY(context, originX, originZ, selected);
		if (base.isEmpty()) {
			return Optional.empty();
		}
		int baseY = base.getAsInt();
		// the tree must fit below the build limit
		if (baseY + HeroTreePiece.verticalReach(selected) >= context.heightAccessor().getMaxY()) {
			return Optional.empty();
		}
		if (species.equals("ancient_redwood")
				&& baseY + 64 >= context.heightAccessor().getMaxY()) {
			return Optional.empty();
		}
		return onTopOfChunkCenter(context, Heightmap.Types.WORLD_SURFACE_WG, (builder) -> builder.addPiece(
				new HeroTreePiece(new BlockPos(originX, baseY, originZ), selected)));
	}

	// samples a 3x3 grid of columns around the site; empty if the site is wet, too low or too uneven
	private OptionalInt findGroundY(GenerationContext context, int x, int z, String selected) {
		// site footprint scales with the tree
		int siteRadius = switch (selected) {
			case "ancient_kalaloch" -> 10;
			case "ancient_cathedral_birch" -> 8;
			default -> SITE_RADIUS;
		};
		ChunkGenerator generator = context.chunkGenerator();
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		for (int dx = -siteRadius; dx <= siteRadius; dx += siteRadius) {
			for (int dz = -siteRadius; dz <= siteRadius; dz += siteRadius) {
				int columnX = x + dx;
				int columnZ = z + dz;
				int ground = generator.getBaseHeight(columnX, columnZ, Heightmap.Types.OCEAN_FLOOR_WG,
						context.heightAccessor(), context.randomState());
				int surface = generator.getBaseHeight(columnX, columnZ, Heightmap.Types.WORLD_SURFACE_WG,
						context.heightAccessor(), context.randomState());
				// swamp and mangrove trees tolerate up to 4 blocks of standing water;
				// everything else needs dry land
				boolean wet = species.equals("ancient_mangrove") || species.equals("ancient_swamp_oak");
				if (surface > ground && (!wet || surface - ground > 4)) {
					return OptionalInt.empty();
				}
				// ground below sea level is rejected, by up to 4 blocks less strictly for wet species
				if (ground < context.chunkGenerator().getSeaLevel() - (wet ? 4 : 0)) {
					return OptionalInt.empty();
				}
				minY = Math.min(minY, ground);
				maxY = Math.max(maxY, ground);
			}
		}
		// gentle relief is fine; anything steeper is not
		if (maxY - minY > MAX_SITE_RELIEF) {
			return OptionalInt.empty();
		}
		return OptionalInt.of(minY - 1);
	}

	@Override
	public StructureType<?> type() {
		return MangaStructures.HERO_TREE;
	}
}
