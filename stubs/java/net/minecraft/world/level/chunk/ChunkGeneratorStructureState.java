// Stand-in for Minecraft's ChunkGeneratorStructureState.
package net.minecraft.world.level.chunk;

public record ChunkGeneratorStructureState(long getLevelSeed) {
}
