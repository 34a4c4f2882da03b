// Stand-in for Minecraft's TrunkPlacer: only its kind is read; this one is a straight trunk.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

public class TrunkPlacer {
}
