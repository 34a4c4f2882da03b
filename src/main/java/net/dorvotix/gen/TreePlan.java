package net.dorvotix.gen;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.dorvotix.species.MangaSpecies;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A recorded tree that can be checked against the level before it is written.
 */
public final class TreePlan implements BlockSink {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Set<BlockPos> carved = new LinkedHashSet<>();

    /** Positions containing this plan's wood once it has been committed. */
    public final Set<BlockPos> logs = new LinkedHashSet<>();
    /** Positions containing this plan's canopy once it has been committed. */
    public final Set<BlockPos> leaves = new LinkedHashSet<>();
    /** Positions containing this plan's exposed root structure once committed. */
    public final Set<BlockPos> roots = new LinkedHashSet<>();

    @Override
    public boolean canPlace(BlockPos pos, boolean replaceable) {
        if (replaceable) {
            carved.add(pos);
        }
        return true;
    }

    @Override
    public void place(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /**
     * Checks the plan against the level: every block must be inside the writable area,
     * every uncarved log position must be free, and at least 85% of the leaf positions
     * must be free.
     */
    public boolean fits(WorldGenLevel level, MangaSpecies species) {
        LevelBlockSink terrain = new LevelBlockSink(level, false);
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            if (level.isOutsideBuildHeight(pos)
                    || level instanceof WorldGenRegion region && !region.isWithinWriteZone(pos)) {
                return false;
            }
            boolean carve = this.carved.contains(pos);
            if (!carve && entry.getValue().is(species.log().getBlock())
                    && !terrain.canPlace(pos, false)) {
                return false;
            }
        }
        int totalLeaves = 0;
        int exposedLeaves = 0;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            if (!entry.getValue().is(species.leaves().getBlock())) continue;
            totalLeaves++;
            if (terrain.canPlace(entry.getKey(), false)) exposedLeaves++;
        }
        return totalLeaves > 0 && exposedLeaves >= totalLeaves * 0.85;
    }

    /** Writes the plan and returns whether any wood was placed. */
    public boolean commit(WorldGenLevel level, MangaSpecies species) {
        LevelBlockSink world = new LevelBlockSink(level, false);
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();
            boolean carve = carved.contains(pos);
            if (!world.canPlace(pos, carve)) continue;
            // Vines and propagules are skipped where they cannot survive.
            if ((state.is(Blocks.TWISTING_VINES) || state.is(Blocks.TWISTING_VINES_PLANT)
                    || state.is(Blocks.WEEPING_VINES) || state.is(Blocks.WEEPING_VINES_PLANT)
                    || state.is(Blocks.MANGROVE_PROPAGULE)) && !state.canSurvive(level, pos)) {
                continue;
            }
            world.place(pos, state);
            if (carve || state.is(Blocks.MANGROVE_ROOTS)) {
                roots.add(pos);
            } else if (state.is(species.log().getBlock())) {
                logs.add(pos);
            } else if (state.is(species.leaves().getBlock())
                    || state.is(Blocks.FLOWERING_AZALEA_LEAVES)) {
                leaves.add(pos);
            }
        }
        return !logs.isEmpty();
    }
}
