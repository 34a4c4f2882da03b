/*
 * Maps a block to one of these ten families by identity comparison against the vanilla Blocks
 * constants, returning null for any other block.
 */
package net.dorvotix.species;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

/** Vanilla sapling kinds. */
public enum SaplingFamily {
    OAK,
    SPRUCE,
    BIRCH,
    DARK_OAK,
    PALE_OAK,
    CHERRY,
    ACACIA,
    JUNGLE,
    MANGROVE,
    AZALEA; // small AND flowering azalea

    /**
     * Checks run in order and stop at the first match; a null or unmatched block falls through to
     * null.
     */
    public static @Nullable SaplingFamily of(Block block) {
        if (block == Blocks.OAK_SAPLING) return OAK;
        if (block == Blocks.SPRUCE_SAPLING) return SPRUCE;
        if (block == Blocks.BIRCH_SAPLING) return BIRCH;
        if (block == Blocks.DARK_OAK_SAPLING) return DARK_OAK;
        if (block == Blocks.PALE_OAK_SAPLING) return PALE_OAK;
        if (block == Blocks.CHERRY_SAPLING) return CHERRY;
        if (block == Blocks.ACACIA_SAPLING) return ACACIA;
        if (block == Blocks.JUNGLE_SAPLING) return JUNGLE;
        if (block == Blocks.MANGROVE_PROPAGULE) return MANGROVE;
        // Both azalea blocks return the same family, so callers cannot tell them apart from the
        // result.
        if (block == Blocks.AZALEA || block == Blocks.FLOWERING_AZALEA) return AZALEA;
        return null;
    }
}
