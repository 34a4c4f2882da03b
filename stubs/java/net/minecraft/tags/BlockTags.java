// Stand-in for Minecraft's BlockTags. Membership is set in Blocks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> LEAVES = tag("leaves");
    public static final TagKey<Block> LOGS = tag("logs");
    public static final TagKey<Block> REPLACEABLE = tag("replaceable");
    public static final TagKey<Block> SUBSTRATE_OVERWORLD = tag("substrate_overworld");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = tag("base_stone_overworld");

    private static TagKey<Block> tag(String name) {
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }
}
