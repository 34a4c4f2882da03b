// Stand-in for Minecraft's HangingMossBlock.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class HangingMossBlock extends Block {
    public static final BooleanProperty TIP = BlockStateProperties.TIP;

    public HangingMossBlock(Identifier id) {
        super(id, Set.of(), TIP);
        registerDefaultState(defaultBlockState().setValue(TIP, true));
    }
}
