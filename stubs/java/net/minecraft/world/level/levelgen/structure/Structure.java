// Stand-in for Minecraft's Structure.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    private final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public TagKey<Biome> biomes() { return settings.biomes(); }

    public abstract StructureType<?> type();

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    /**
     * Minecraft's validBiome tests the biome holder sampled at the stub's position, whereas this
     * stub's predicate gets the block position itself.
     */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context).filter(stub -> context.validBiome().test(stub.position()));
    }

    protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> ((Structure) s).settings);
    }

    protected static Optional<GenerationStub> onTopOfChunkCenter(GenerationContext context, Heightmap.Types heightmap,
            Consumer<StructurePiecesBuilder> generator) {
        int x = context.chunkPos().getMiddleBlockX(), z = context.chunkPos().getMiddleBlockZ();
        int y = context.chunkGenerator().getBaseHeight(x, z, heightmap, context.heightAccessor(), context.randomState());
        return Optional.of(new GenerationStub(new BlockPos(x, y, z), generator));
    }

    /** The biome tag ("#ns:path") of a structure's JSON. */
    public record StructureSettings(TagKey<Biome> biomes) {
        /**
         * Reads only the biomes string and drops its first character, the '#'. Minecraft's
         * settings hold a biome holder set plus spawn overrides, step and terrain adaptation.
         */
        public static final MapCodec<StructureSettings> CODEC = json -> new StructureSettings(
                TagKey.create(Registries.BIOME, Identifier.parse(json.get("biomes").getAsString().substring(1))));
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, RandomSource random,
            long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<BlockPos> validBiome) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
