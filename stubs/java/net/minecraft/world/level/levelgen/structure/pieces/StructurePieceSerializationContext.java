// Stand-in for Minecraft's StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

/**
 * Holds only the registry access; the real context also carries the resource and template
 * managers.
 */
public record StructurePieceSerializationContext(RegistryAccess registryAccess) {
}
