// Stand-in for Minecraft's SnowLayerBlock.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SnowLayerBlock extends Block {
    public static final IntegerProperty LAYERS = BlockStateProperties.LAYERS;

    public SnowLayerBlock(Identifier id) {
        super(id, Set.of(BlockTags.REPLACEABLE), LAYERS);
    }
}
