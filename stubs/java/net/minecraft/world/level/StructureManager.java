// Stand-in for Minecraft's StructureManager (host API stub; see README): handed to pieces, which here never ask it.
package net.minecraft.world.level;

public final class StructureManager {
}
