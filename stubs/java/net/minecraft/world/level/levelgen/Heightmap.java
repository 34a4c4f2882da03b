// Stand-in for Minecraft's Heightmap: the kinds of heightmap and what each counts.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        public Predicate<BlockState> isOpaque() {
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> s -> !s.isAir();
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> Types::blocksMotion;
                case MOTION_BLOCKING -> s -> blocksMotion(s) || !s.getFluidState().isEmpty();
                case MOTION_BLOCKING_NO_LEAVES -> s -> (blocksMotion(s) || !s.getFluidState().isEmpty()) && !s.is(BlockTags.LEAVES);
            };
        }

        private static boolean blocksMotion(BlockState s) {
            // Judged only by air, water, the replaceable tag and snow, unlike Minecraft, which
            // asks each state whether it blocks motion.
            return !s.isAir() && !s.is(Blocks.WATER) && !s.is(BlockTags.REPLACEABLE) && !s.is(Blocks.SNOW);
        }
    }
}
