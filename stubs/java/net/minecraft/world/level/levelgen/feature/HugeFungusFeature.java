// Stand-in for Minecraft's HugeFungusFeature (host API stub; see README): the vanilla fungus body is not stood in.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import org.spongepowered.asm.mixin.Mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Runs the head injectors of the loaded mixins; without an answer from them it places nothing and counts the run. */
public record HugeFungusFeature(BlockState validBaseState, BlockState stemState, BlockState hatState) implements Feature {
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
    public MapCodec<HugeFungusFeature> codec() { return MapCodec.unit(() -> this); }
}
