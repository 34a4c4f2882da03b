// Stand-in for Minecraft's RandomSpreadStructurePlacement (host API stub; see README).
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/** One structure chunk per spacing x spacing region, at a seeded spot at least separation from the region's far edge. */
public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing, separation, salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    @Override
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        int rx = Math.floorDiv(chunkX, spacing), rz = Math.floorDiv(chunkZ, spacing);
        RandomSource r = RandomSource.create(rx * 341873128712L + rz * 132897987541L + state.getLevelSeed() + salt);
        return chunkX == rx * spacing + r.nextInt(spacing - separation) && chunkZ == rz * spacing + r.nextInt(spacing - separation);
    }
}
