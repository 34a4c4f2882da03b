// Stand-in for Minecraft's RandomSpreadStructurePlacement: one structure chunk per
// spacing x spacing region, at a seeded spot at least separation from the region's far edge.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public record RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        int rx = Math.floorDiv(chunkX, spacing), rz = Math.floorDiv(chunkZ, spacing);
        RandomSource r = RandomSource.create(rx * 341873128712L + rz * 132897987541L + state.getLevelSeed() + salt);
        // Linear spread only, with no frequency roll or exclusion zone, unlike the real placement.
        return chunkX == rx * spacing + r.nextInt(spacing - separation) && chunkZ == rz * spacing + r.nextInt(spacing - separation);
    }
}
