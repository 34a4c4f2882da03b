// Stand-in for Minecraft's ChunkGeneratorStructureState (host API stub; see README).
package net.minecraft.world.level.chunk;

public record ChunkGeneratorStructureState(long getLevelSeed) {
}
