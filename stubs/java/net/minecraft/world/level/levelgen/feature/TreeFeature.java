// Stand-in for Minecraft's TreeFeature: runs the head injectors of the loaded mixins;
// the vanilla tree body is not stood in: without an answer from them it places nothing and counts the run.
package net.minecraft.world.level.levelgen.feature;

import java.util.List;

import org.spongepowered.asm.mixin.Mixins;

import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;

public record TreeFeature(Holder<BlockStateProvider> trunkProvider, TrunkPlacer trunkPlacer,
        Holder<BlockStateProvider> foliageProvider, List<TreeDecorator> decorators) implements Feature {
    public static int vanillaRuns;

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        var cir = Mixins.injectHead(this, "place", level, generator, random, origin);
        if (cir != null) return (Boolean) cir.getReturnValue();
        vanillaRuns++;
        return false;
    }
}
