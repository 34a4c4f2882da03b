/*
 * Restricts another sink to a bounding box: positions outside the box are refused before the
 * wrapped sink's own check runs, while placement passes straight through.
 */
package net.dorvotix.gen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class BoundedBlockSink implements BlockSink {
    private final BlockSink delegate;
    private final BoundingBox bounds;

    public BoundedBlockSink(BlockSink delegate, BoundingBox bounds) {
        this.delegate = delegate;
        this.bounds = bounds;
    }

    @Override
    public boolean canPlace(BlockPos pos, boolean trunk) {
        return bounds.isInside(pos) && delegate.canPlace(pos, trunk);
    }

    @Override
    public void place(BlockPos pos, BlockState state) {
        // No bounds test happens here, so writes stay inside the box only when callers ask
        // canPlace first.
        delegate.place(pos, state);
    }
}
