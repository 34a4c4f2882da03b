// Stand-in for Minecraft's HugeFungusFeature: runs the head injectors of the loaded mixins;
// the vanilla fungus body is not stood in: without an answer from them it places nothing and counts the run.
package net.minecraft.world.level.levelgen.feature;

import org.spongepowered.asm.mixin.Mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record HugeFungusFeature(BlockState validBaseState, BlockState stemState, BlockState hatState) implements Feature {
    public static int vanillaRuns;

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        var cir = Mixins.injectHead(this, "place", level, generator, random, origin);
        if (cir != null) return (Boolean) cir.getReturnValue();
        vanillaRuns++;
        return false;
    }
}
