// Stand-in for Minecraft's TrunkPlacer (host API stub; see README): only its kind is read; this one is a straight trunk.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

public class TrunkPlacer {
}
