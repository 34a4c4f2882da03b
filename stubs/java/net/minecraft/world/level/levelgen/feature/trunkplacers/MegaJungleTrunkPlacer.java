// Stand-in for Minecraft's MegaJungleTrunkPlacer (host API stub; see README).
package net.minecraft.world.level.levelgen.feature.trunkplacers;

public class MegaJungleTrunkPlacer extends TrunkPlacer {
}
