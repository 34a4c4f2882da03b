// Stand-in for Minecraft's RandomState: the seed the height estimates come from.
package net.minecraft.world.level.levelgen;

public record RandomState(long seed) {
}
