/*
 * Registers the hero tree structure type and its piece type under the "dorvotix" namespace, and
 * holds the key for the "heroes" structure set. All registration happens in static field
 * initializers, so it runs once, when the class is first initialized. The empty register() method
 * exists only so callers can force that to happen at a chosen point.
 */
package net.dorvotix.worldgen;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class MangaStructures {
	private MangaStructures() {
	}

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("dorvotix", path);
	}

	private static StructureType<HeroTreeStructure> register(String id) {
		// The type's codec supplier always returns HeroTreeStructure.CODEC.
		StructureType<HeroTreeStructure> type = () -> HeroTreeStructure.CODEC;
		return Registry.register(BuiltInRegistries.STRUCTURE_TYPE, id(id), type);
	}

	private static StructurePieceType registerPiece(String id) {
		// Loading a saved piece ignores the context and rebuilds it from the tag alone.
		StructurePieceType type = (ctx, tag) -> new HeroTreePiece(tag);
		return Registry.register(BuiltInRegistries.STRUCTURE_PIECE, id(id), type);
	}

	/**
	 * Creating this key only names the structure set and registers nothing.
	 */
	public static final ResourceKey<StructureSet> HERO_SET =
			ResourceKey.create(Registries.STRUCTURE_SET, id("heroes"));

	public static final StructureType<HeroTreeStructure> HERO_TREE = register("hero_tree");
	public static final StructurePieceType HERO_TREE_PIECE = registerPiece("hero_tree_piece");

	public static void register() {
		// calling this initializes the class, which registers the fields above
	}
}
