/*
 * Grows every registered species, plus its bonsai form where BonsaiShapes supports one, on a flat
 * snapshot and on a cliff snapshot with three seeds each, and checks the blocks placed. Each
 * growth must stay within 32 blocks of the origin across, no lower than 24 below it, and no higher
 * than HeroTreePiece's vertical reach for that species. It must also include the species' leaves
 * and have a species log near its base.
 */
package net.dorvotix.species;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.BlockSink;
import net.dorvotix.gen.TreeAssembler;
import net.dorvotix.worldgen.HeroTreePiece;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ShapesTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    @Test
    void everySpeciesAndBonsaiFormPlacesARootedTreeInsideTheHeroBounds() {
        // The non-flat case: the cliff flag is set, every vector is nonzero, and the water value
        // is 3.
        EnvSnapshot slope = new EnvSnapshot(64, 0.8F, new Vec3(0.6, 0, 0.8), true,
                new Vec3(2.5, 0, -1.5), 0.7F, 3, new Vec3(-1, 0, 0));
        for (MangaSpecies species : SpeciesRegistry.all()) {
            for (boolean bonsai : new boolean[] {false, true}) {
                if (bonsai && !BonsaiShapes.supports(species.id())) continue;
                for (EnvSnapshot env : List.of(EnvSnapshot.flat(64), slope)) {
                    for (long seed = 0; seed < 3; seed++) {
                        // Names the species, form, snapshot and seed, so a failure shows exactly
                        // which growth broke.
                        String what = species.id() + (bonsai ? " (bonsai)" : "") + " on " + env + ", seed " + seed;
                        Map<BlockPos, BlockState> placed = grow(species, bonsai, env, seed);
                        int top = HeroTreePiece.verticalReach(species.id());
                        for (BlockPos pos : placed.keySet()) {
                            // The bounds are |x| and |z| at most 32, and y from 40 to 64 plus the
                            // species' vertical reach.
                            assertTrue(Math.abs(pos.getX()) <= 32 && Math.abs(pos.getZ()) <= 32
                                    && pos.getY() >= 64 - 24 && pos.getY() <= 64 + top, what + ": block at " + pos);
                        }
                        assertTrue(placed.values().stream().anyMatch(s -> s.is(species.leaves().getBlock())),
                                what + ": no leaves");
                        // a log stands by the origin (kalaloch on two feet, mangroves on stilts): not a floating tree
                        assertTrue(placed.entrySet().stream().anyMatch(e -> e.getValue().is(species.log().getBlock())
                                && e.getKey().getY() <= 64 + 6 && e.getKey().distSqr(ORIGIN) <= 144), what + ": not rooted");
                    }
                }
            }
        }
    }

    private static Map<BlockPos, BlockState> grow(MangaSpecies species, boolean bonsai, EnvSnapshot env, long seed) {
        RandomSource random = RandomSource.create(seed);
        Map<BlockPos, BlockState> placed = new HashMap<>();
        BlockSink sink = new BlockSink() {
            public boolean canPlace(BlockPos pos, boolean trunk) { return true; }
            public void place(BlockPos pos, BlockState state) { placed.put(pos, state); }
        };
        // This place call takes one boolean more than the one in TreeRulesTest; here natural
        // support is false and the extra flag is true. Because the map is a HashMap, a later
        // placement at the same position replaces the earlier one.
        TreeAssembler.place(species.shaper(bonsai).shape(env, random), ORIGIN, sink, species, random, false, true);
        return placed;
    }
}
