// Stand-in for Minecraft's Blocks: the blocks the mod and the stand-in world use.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = replaceable("air");
    /**
     * Unlike the game's water, this block has no level property.
     */
    public static final Block WATER = replaceable("water");
    public static final Block VINE = register("vine", Set.of(BlockTags.REPLACEABLE), BlockStateProperties.UP,
            BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
    public static final Block STONE = stone("stone");
    public static final Block DIRT = soil("dirt");
    /**
     * The game's snowy property is missing, so a state cannot record snow on top.
     */
    public static final Block GRASS_BLOCK = soil("grass_block");
    public static final Block COARSE_DIRT = soil("coarse_dirt");
    public static final Block ROOTED_DIRT = soil("rooted_dirt");
    public static final Block BEDROCK = block("bedrock");
    public static final Block MUD = block("mud");
    public static final Block CLAY = block("clay");
    public static final Block SAND = block("sand");
    public static final Block NETHERRACK = block("netherrack");
    public static final Block CRIMSON_NYLIUM = block("crimson_nylium");
    public static final Block WARPED_NYLIUM = block("warped_nylium");
    public static final Block NETHER_WART_BLOCK = block("nether_wart_block");
    public static final Block WARPED_WART_BLOCK = block("warped_wart_block");
    public static final Block SHROOMLIGHT = block("shroomlight");
    public static final Block AZALEA = block("azalea");
    public static final Block FLOWERING_AZALEA = block("flowering_azalea");
    public static final Block SNOW = register(new SnowLayerBlock(Identifier.withDefaultNamespace("snow")));
    public static final Block OAK_LOG = log("oak_log");
    public static final Block SPRUCE_LOG = log("spruce_log");
    public static final Block BIRCH_LOG = log("birch_log");
    public static final Block JUNGLE_LOG = log("jungle_log");
    public static final Block ACACIA_LOG = log("acacia_log");
    public static final Block DARK_OAK_LOG = log("dark_oak_log");
    public static final Block MANGROVE_LOG = log("mangrove_log");
    public static final Block CHERRY_LOG = log("cherry_log");
    public static final Block PALE_OAK_LOG = log("pale_oak_log");
    public static final Block POPLAR_LOG = log("poplar_log");
    public static final Block STRIPPED_SPRUCE_LOG = log("stripped_spruce_log");
    public static final Block CRIMSON_STEM = log("crimson_stem");
    public static final Block WARPED_STEM = log("warped_stem");
    public static final Block OAK_LEAVES = leaves("oak_leaves");
    public static final Block SPRUCE_LEAVES = leaves("spruce_leaves");
    public static final Block BIRCH_LEAVES = leaves("birch_leaves");
    public static final Block JUNGLE_LEAVES = leaves("jungle_leaves");
    public static final Block ACACIA_LEAVES = leaves("acacia_leaves");
    public static final Block DARK_OAK_LEAVES = leaves("dark_oak_leaves");
    public static final Block MANGROVE_LEAVES = leaves("mangrove_leaves");
    public static final Block CHERRY_LEAVES = leaves("cherry_leaves");
    public static final Block PALE_OAK_LEAVES = leaves("pale_oak_leaves");
    public static final Block AZALEA_LEAVES = leaves("azalea_leaves");
    public static final Block FLOWERING_AZALEA_LEAVES = leaves("flowering_azalea_leaves");
    public static final Block RED_POPLAR_LEAVES = leaves("red_poplar_leaves");
    public static final Block ORANGE_POPLAR_LEAVES = leaves("orange_poplar_leaves");
    public static final Block YELLOW_POPLAR_LEAVES = leaves("yellow_poplar_leaves");
    /**
     * These saplings lack the game's stage property and carry the replaceable tag, which the
     * game's saplings do not.
     */
    public static final Block OAK_SAPLING = replaceable("oak_sapling");
    public static final Block SPRUCE_SAPLING = replaceable("spruce_sapling");
    public static final Block BIRCH_SAPLING = replaceable("birch_sapling");
    public static final Block JUNGLE_SAPLING = replaceable("jungle_sapling");
    public static final Block ACACIA_SAPLING = replaceable("acacia_sapling");
    public static final Block DARK_OAK_SAPLING = replaceable("dark_oak_sapling");
    public static final Block PALE_OAK_SAPLING = replaceable("pale_oak_sapling");
    public static final Block CHERRY_SAPLING = replaceable("cherry_sapling");
    public static final Block MANGROVE_ROOTS = register("mangrove_roots", Set.of(), BlockStateProperties.WATERLOGGED);
    /**
     * This propagule lacks the stage property the game's one has.
     */
    public static final Block MANGROVE_PROPAGULE = register("mangrove_propagule", Set.of(), BlockStateProperties.AGE_4, BlockStateProperties.HANGING, BlockStateProperties.WATERLOGGED);
    public static final Block PALE_HANGING_MOSS = register(new HangingMossBlock(Identifier.withDefaultNamespace("pale_hanging_moss")));
    /**
     * Twisting and weeping vines here have no age property, unlike the game's.
     */
    public static final Block TWISTING_VINES = block("twisting_vines");
    public static final Block TWISTING_VINES_PLANT = block("twisting_vines_plant");
    public static final Block WEEPING_VINES = block("weeping_vines");
    public static final Block WEEPING_VINES_PLANT = block("weeping_vines_plant");

    private static Block block(String name) { return register(name, Set.of()); }

    private static Block replaceable(String name) { return register(name, Set.of(BlockTags.REPLACEABLE)); }

    private static Block stone(String name) { return register(name, Set.of(BlockTags.BASE_STONE_OVERWORLD)); }

    private static Block soil(String name) { return register(name, Set.of(BlockTags.SUBSTRATE_OVERWORLD)); }

    private static Block log(String name) { return register(name, Set.of(BlockTags.LOGS), BlockStateProperties.AXIS); }

    /** Leaves start far from wood, as the game's do. */
    private static Block leaves(String name) {
        Block block = register(name, Set.of(BlockTags.LEAVES), BlockStateProperties.DISTANCE,
                BlockStateProperties.PERSISTENT, BlockStateProperties.WATERLOGGED);
        block.registerDefaultState(block.defaultBlockState().setValue(BlockStateProperties.DISTANCE, 7));
        return block;
    }

    private static Block register(String name, Set<TagKey<Block>> tags, Property<?>... properties) {
        return register(new Block(Identifier.withDefaultNamespace(name), tags, properties));
    }

    private static Block register(Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, block.id(), block);
    }
}
