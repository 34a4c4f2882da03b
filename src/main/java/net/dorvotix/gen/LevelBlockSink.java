/*
 * Writes tree blocks into a level, refusing positions outside build height or, during world
 * generation, outside the region's writable zone. Unless solid overwrite is on, foliage only
 * replaces air, leaves, replaceable blocks or water. Trunks may also cut into the listed ground
 * blocks, or fill air-like space that sits on a non-air block.
 */
package net.dorvotix.gen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class LevelBlockSink implements BlockSink {
    /**
     * Only the client update flag is set, so blocks are synced to clients without triggering
     * neighbor updates.
     */
    private static final int FLAGS = Block.UPDATE_CLIENTS;

    private final LevelAccessor level;
    private final boolean overwriteSolid;

    public LevelBlockSink(LevelAccessor level, boolean overwriteSolid) {
        this.level = level;
        this.overwriteSolid = overwriteSolid;
    }

    @Override
    public boolean canPlace(BlockPos pos, boolean trunk) {
        if (level.isOutsideBuildHeight(pos)) {
            return false;
        }

        if (level instanceof WorldGenRegion region && !region.isWithinWriteZone(pos)) {
            return false;
        }

        // Overwrite mode skips every block-type check but still keeps the height and write-zone
        // limits above.
        if (overwriteSolid) {
            return true;
        }

        BlockState current = level.getBlockState(pos);
        boolean airLikeOrFoliage = current.isAir()
                || current.is(BlockTags.LEAVES)
                || current.is(BlockTags.REPLACEABLE)
                || current.getFluidState().is(FluidTags.WATER);

        if (!trunk) {
            return airLikeOrFoliage;
        }

        // Trunk blocks may also cut into natural ground.
        if (current.is(BlockTags.SUBSTRATE_OVERWORLD)
                || current.is(BlockTags.BASE_STONE_OVERWORLD)
                || current.is(Blocks.MUD)
                || current.is(Blocks.CLAY)
                || current.is(Blocks.NETHERRACK)
                || current.is(Blocks.CRIMSON_NYLIUM)
                || current.is(Blocks.WARPED_NYLIUM)) {
            return true;
        }

        // A trunk over air-like space needs a non-air block below it, so it grows from support
        // rather than floating.
        return airLikeOrFoliage && !level.getBlockState(pos.below()).isAir();
    }

    @Override
    public void place(BlockPos pos, BlockState state) {
        // Waterlogged states follow the fluid at the target, so leaves placed in water stay wet
        // and are dry elsewhere.
        if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
            state = state.setValue(
                    BlockStateProperties.WATERLOGGED,
                    level.getFluidState(pos).is(FluidTags.WATER));
        }

        level.setBlock(pos, state, FLAGS);
    }
}
