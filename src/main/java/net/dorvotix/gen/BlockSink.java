/*
 * Tree-generation target that checks whether a position accepts a block, then places it.
 */
package net.dorvotix.gen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockSink {
    boolean canPlace(BlockPos pos, boolean trunk);

    void place(BlockPos pos, BlockState state);
}
