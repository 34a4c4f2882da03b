// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** A block with values for its properties; immutable, equal by block and values. */
public final class BlockState {
    /**
     * Equality and hashing go by block and values, unlike Minecraft, where each state is a single
     * shared instance and equality is identity.
     */
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return block.tags().contains(tag); }

    public boolean isAir() { return block == Blocks.AIR; }

    public FluidState getFluidState() {
        // Only water gives a fluid here, always the water source state whatever its level; in
        // Minecraft lava gives lava and lower water levels give flowing water.
        boolean water = block == Blocks.WATER
                || hasProperty(BlockStateProperties.WATERLOGGED) && getValue(BlockStateProperties.WATERLOGGED);
        return (water ? Fluids.WATER : Fluids.EMPTY).defaultFluidState();
    }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!hasProperty(property)) throw new IllegalArgumentException(block + " has no property " + property.getName());
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!hasProperty(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException(block + " cannot set " + property.getName() + "=" + value);
        }
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        // A new instance on every call, unlike Minecraft, which returns the existing state for the
        // new value.
        return new BlockState(block, copy);
    }

    /** Vines, propagules and hanging plants need the block that holds them; everything else survives. */
    public boolean canSurvive(LevelReader level, BlockPos pos) {
        // Only these blocks have a rule here, and the vines only need a non-air neighbour; in
        // Minecraft many more blocks can fail to survive.
        if (is(Blocks.TWISTING_VINES) || is(Blocks.TWISTING_VINES_PLANT)) return !level.getBlockState(pos.below()).isAir();
        if (is(Blocks.WEEPING_VINES) || is(Blocks.WEEPING_VINES_PLANT)) return !level.getBlockState(pos.above()).isAir();
        if (is(Blocks.MANGROVE_PROPAGULE)) {
            return getValue(BlockStateProperties.HANGING)
                    ? level.getBlockState(pos.above()).is(Blocks.MANGROVE_LEAVES)
                    : level.getBlockState(pos.below()).is(BlockTags.SUBSTRATE_OVERWORLD);
        }
        return true;
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override public String toString() {
        return values.isEmpty() ? block.toString() : block + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + e.getValue()).sorted().collect(Collectors.joining(",", "[", "]"));
    }
}
