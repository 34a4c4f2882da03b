// Stand-in for Minecraft's Feature: an interface that records implement.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public interface Feature {
    /**
     * Game passes one FeaturePlaceContext instead.
     */
    boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);

    default MapCodec<? extends Feature> codec() { return MapCodec.unit(() -> this); }
}
