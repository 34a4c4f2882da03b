// Stand-in for Minecraft's TreeFeature (host API stub; see README): the vanilla tree body is not stood in.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import java.util.List;

import org.spongepowered.asm.mixin.Mixins;

import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;

/** Runs the head injectors of the loaded mixins; without an answer from them it places nothing and counts the run. */
public record TreeFeature(Holder<BlockStateProvider> trunkProvider, TrunkPlacer trunkPlacer,
        Holder<BlockStateProvider> foliageProvider, List<TreeDecorator> decorators) implements Feature {
    /** Runs that fell through to the (absent) vanilla body. */
    public static int vanillaRuns;

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        var cir = Mixins.injectHead(this, "place", level, generator, random, origin);
        if (cir != null) return (Boolean) cir.getReturnValue();
        vanillaRuns++;
        return false;
    }

    @Override
    public MapCodec<TreeFeature> codec() { return MapCodec.unit(() -> this); }
}
