// Stand-in for Minecraft's StructurePiecesBuilder.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.*;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }

    /**
     * Returns a copied list instead of Minecraft's pieces container.
     */
    public List<StructurePiece> build() { return List.copyOf(pieces); }
}
