// Stand-in for Minecraft's ServerChunkCache: the level's generator and its states.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.RandomState;

public record ServerChunkCache(ChunkGenerator getGenerator, ChunkGeneratorStructureState getGeneratorState, RandomState randomState) {
}
