// Stand-in for Minecraft's StructureManager: handed to pieces, which never ask it.
package net.minecraft.world.level;

public final class StructureManager {
}
