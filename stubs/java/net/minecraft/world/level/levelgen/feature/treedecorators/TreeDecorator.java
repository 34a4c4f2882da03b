// Stand-in for Minecraft's TreeDecorator: decorations run on a placed tree.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TreeDecorator {
    public abstract void place(Context context);

    public record Context(LevelReader level, BiConsumer<BlockPos, BlockState> decorationSetter, RandomSource random,
            Set<BlockPos> logs, Set<BlockPos> leaves, Set<BlockPos> roots) {
    }
}
