// Stand-in for Minecraft's RandomState (host API stub; see README): the seed the height estimates come from.
package net.minecraft.world.level.levelgen;

public record RandomState(long seed) {
}
