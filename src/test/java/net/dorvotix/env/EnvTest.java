/*
 * Exercises the terrain readers against a small generated level holding a plain, a plateau with a
 * cliff, a river and several biomes. It checks the heightmap and noise probes on flat ground, at a
 * cliff top and on a river bank, the cliff finder at a face and on a plain, the share of land in
 * redwood regions, and that snow settles on exposed tree tops only in a snowy biome. Every test
 * builds its own level from the same seed.
 */
package net.dorvotix.env;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.dorvotix.gen.SnowCover;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.junit.jupiter.api.Test;

class EnvTest {
    private static final long SEED = 7L;

    /**
     * A generation region around the chunk of pos; its window decides which columns the probes can
     * read.
     */
    private static WorldGenRegion regionAt(ServerLevel level, BlockPos pos) {
        return new WorldGenRegion(level, new ChunkPos(pos));
    }

    @Test
    void probesReadPlainCliffEdgeAndRiverbank() {
        ServerLevel level = new ServerLevel(SEED, 16);
        ChunkGenerator gen = level.getChunkSource().getGenerator();

        BlockPos plain = gen.biomeCenter(Biomes.PLAINS);
        WorldGenRegion region = regionAt(level, plain);
        // The region is a generation region, so the probe reads the _WG heightmaps.
        EnvSnapshot flat = new HeightmapTerrainProbe(region, SEED).probe(plain);
        assertFalse(flat.cliffEdge());
        assertFalse(flat.nearWater());
        assertEquals(plain.getY(), flat.groundY());
        // On flat ground no sampled surface rises more than its radius above the site, so all 16
        // samples (rings 3 and 6, eight directions each) count as open.
        assertEquals(1.0F, flat.openSky());
        // in the window's far corner the rings reach past what the region may read: they are left out
        ChunkPos c = region.getCenter();
        BlockPos corner = new BlockPos(c.getMinBlockX() + 31, plain.getY(), c.getMinBlockZ() + 31);
        // Columns outside the window read as NO_DATA and are skipped, so missing neighbours cannot
        // pass for a drop.
        assertFalse(new HeightmapTerrainProbe(region, SEED).probe(corner).cliffEdge());

        BlockPos top = gen.cliffTop(); // the 28-block drop lies south (+z)
        region = regionAt(level, top);
        // The heightmap probe reads the region and the noise probe the generator's base heights;
        // both must find the same edge.
        for (EnvSnapshot edge : List.of(new HeightmapTerrainProbe(region, SEED).probe(top),
                NoiseTerrainProbe.forWorldGen(region, gen).probe(top))) {
            assertTrue(edge.cliffEdge());
            // With drops only to the south the summed cliff vector's x parts cancel, so it
            // normalizes to nearly (0, 0, 1).
            assertTrue(edge.downhill().z > 0.95, "downhill " + edge.downhill().z);
        }
        // A ServerLevel is not a generation region, so no noise probe is made for it.
        assertNull(NoiseTerrainProbe.forWorldGen(level, gen));

        // banks sink into the river (water within 4 of its middle): near water, and no cliff
        int x = gen.size() / 2;
        // Seven blocks from the middle and water within 4 of it puts the nearest wet ring at
        // radius 3; the cliff check measures to the water surface, not the riverbed, so the bank
        // is no cliff.
        BlockPos bank = new BlockPos(x, 0, gen.riverZ(x) + 7);
        EnvSnapshot shore = new HeightmapTerrainProbe(regionAt(level, bank), SEED).probe(bank);
        assertFalse(shore.cliffEdge());
        assertEquals(3, shore.waterDistance());
        // The wet samples lie toward -z, so their averaged direction points almost straight along
        // -z.
        assertTrue(shore.toWater().z < -0.9, "toWater " + shore.toWater().z);
    }

    @Test
    void cliffFinderAnchorsOnTheFaceAndNotOnAPlain() {
        ServerLevel level = new ServerLevel(SEED, 16);
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        BoundingBox plateau = gen.plateau();
        int x = gen.cliffTop().getX();
        int z = plateau.maxZ() + 4; // at the foot, a few blocks out from the south face
        // One above the ground height at the foot is the first open block there.
        BlockPos foot = new BlockPos(x, gen.groundY(x, z) + 1, z);
        WorldGenRegion region = regionAt(level, foot);

        CliffAnchor anchor = CliffFinders.active().find(region, foot, RandomSource.create(1L));
        assertNotNull(anchor);
        BlockPos pos = anchor.pos();
        // Searching from the foot, the finder must settle on the open block against the south
        // face, one past the plateau's maxZ.
        assertEquals(plateau.maxZ() + 1, pos.getZ());
        assertTrue(region.getBlockState(pos).isAir());
        assertFalse(region.getBlockState(pos.offset(0, 0, -1)).isAir());
        // drop is the height from the anchor down to the ocean-floor heightmap in its own column.
        assertEquals(pos.getY() - region.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, pos.getX(), pos.getZ()), anchor.drop());
        // The anchor sits on the face, below the plateau's top and at least two blocks above the
        // ground.
        assertTrue(anchor.drop() >= 2 && pos.getY() < ChunkGenerator.PLATEAU_TOP, "drop " + anchor.drop());
        // The face looks south, so the outward vector points along +z.
        assertTrue(anchor.outwardVector().z > 0.99);

        BlockPos plain = gen.biomeCenter(Biomes.PLAINS);
        // A plain has no face, so nothing is anchored.
        assertNull(CliffFinders.active().find(regionAt(level, plain), plain, RandomSource.create(1L)));
    }

    @Test
    void redwoodRegionsAreAShareOfTheLand() {
        boolean some = false;
        boolean notAll = false;
        // A 31 by 31 grid of samples 1300 blocks apart, more than twice the 640-block cell, so
        // samples fall in many different regions.
        for (int x = -20000; x <= 20000; x += 1300) {
            for (int z = -20000; z <= 20000; z += 1300) {
                // The region hash is in [0, 1), so a chance of 1 always passes and 0 never does;
                // 0.5 must give both answers somewhere.
                assertTrue(RedwoodRegion.contains(SEED, x, z, 1.0));
                assertFalse(RedwoodRegion.contains(SEED, x, z, 0.0));
                boolean half = RedwoodRegion.contains(SEED, x, z, 0.5);
                some |= half;
                notAll |= !half;
            }
        }
        assertTrue(some && notAll);
        ServerLevel level = new ServerLevel(SEED, 16);
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        // Forest and taiga carry the forest or taiga tags; plains carries neither.
        assertTrue(RedwoodRegion.eligible(level.getBiome(gen.biomeCenter(Biomes.TAIGA))));
        assertTrue(RedwoodRegion.eligible(level.getBiome(gen.biomeCenter(Biomes.FOREST))));
        assertFalse(RedwoodRegion.eligible(level.getBiome(gen.biomeCenter(Biomes.PLAINS))));
    }

    @Test
    void snowSettlesOnTreeTopsOnlyWhereItSnows() {
        for (ResourceKey<Biome> biome : List.of(Biomes.SNOWY_TAIGA, Biomes.FOREST)) {
            // A fresh level per biome keeps snow from one pass out of the next pass's changed
            // blocks.
            ServerLevel level = new ServerLevel(SEED, 16);
            BlockPos base = level.getChunkSource().getGenerator().biomeCenter(biome);
            WorldGenRegion region = regionAt(level, base);
            for (int y = 0; y < 5; y++) {
                region.setBlock(base.above(y), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            // a crown on the trunk, a leaf beside it, and a lower leaf under that one
            for (BlockPos leaf : List.of(base.above(5), base.above(4).offset(1, 0, 0), base.above(2).offset(1, 0, 0))) {
                region.setBlock(leaf, Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            SnowCover.dust(region, base, 3);
            List<BlockPos> snow = level.changedBlocks().entrySet().stream()
                    .filter(e -> e.getValue().is(Blocks.SNOW)).map(Map.Entry::getKey).toList();
            if (biome == Biomes.SNOWY_TAIGA) {
                // Snow lands on two tops only, above the crown leaf and above the side leaf; the
                // lower leaf under the side leaf stays bare.
                assertEquals(2, snow.size());
                assertTrue(snow.containsAll(List.of(base.above(6), base.above(5).offset(1, 0, 0))));
            } else {
                // It does not snow in a forest, so no snow is set.
                assertTrue(snow.isEmpty());
            }
        }
    }
}
